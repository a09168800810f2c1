/*
 * Runnable that sets SettingFragment's presence label to the online or offline text, chosen by the
 * flag captured at construction. SettingFragment.onDone posts it to the UI thread.
 */
package com.mimevel.fragment;

class OnlineStatusUpdater implements Runnable {
    final SettingFragment fragment;
    final boolean isOnline;

    OnlineStatusUpdater(SettingFragment fragment, boolean isOnline) {
        this.fragment = fragment;
        this.isOnline = isOnline;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.isOnline) {
            this.fragment.presenceView.setText("在线");
        } else {
            this.fragment.presenceView.setText("离线");
        }
    }
}
