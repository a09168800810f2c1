/*
 * Runnable that hands a given list of ciphers to BDCipherActivity's adapter through setRecords, so
 * the list can be built in one place and applied when the runnable runs.
 */
package com.mimevel.activity;

import java.util.List;

class CipherListRefresher implements Runnable {
    final BDCipherActivity activity;
    final List ciphers;

    CipherListRefresher(BDCipherActivity activity, List ciphers) {
        this.activity = activity;
        this.ciphers = ciphers;
    }

    @Override
    public void run() {
        activity.adapter.setRecords(ciphers);
    }
}
