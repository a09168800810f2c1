/*
 * Runnable that reloads BdCipherItemActivity's adapter from the activity's cipherList field, read
 * at the moment it runs.
 */
package com.mimevel.activity;

class CipherListReloader implements Runnable {
    final BdCipherItemActivity activity;

    CipherListReloader(BdCipherItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.adapter.setRecords(activity.cipherList);
    }
}
