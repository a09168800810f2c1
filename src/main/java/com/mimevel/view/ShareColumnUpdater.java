/*
 * Polls the share dialog's orientation every second. When it has changed, the grid gets 4 columns
 * for orientation 0 or 6 otherwise, and the adapter is refreshed. It always reposts itself, so it
 * keeps running until ShareDismissListener removes it.
 */
package com.mimevel.view;

class ShareColumnUpdater implements Runnable {
    final ShareGridDialog dialog;

    ShareColumnUpdater(ShareGridDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        int toOrientation = dialog.getOrientation();
        if (toOrientation != dialog.orientation) {
            if (toOrientation == 0) {
                dialog.gridView.setNumColumns(4);
            } else {
                dialog.gridView.setNumColumns(6);
            }
            dialog.orientation = toOrientation;
            ((ShareGridAdapter) dialog.gridView.getAdapter()).notifyDataSetChanged();
        }
        dialog.handler.postDelayed(this, 1000);
    }
}
