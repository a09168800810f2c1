/*
 * Click listener that dismisses the popup it was built with, whichever view was clicked.
 */
package com.mimevel.view;

import android.view.View;

/**
 * Closes the address popup; attached to its cancel button.
 */
class PopupCancelClickListener implements View.OnClickListener {
    final AddressPopupWindow popup;

    PopupCancelClickListener(AddressPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }
}
