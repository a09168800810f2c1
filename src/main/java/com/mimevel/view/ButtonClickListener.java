/*
 * Forwards any click on the view it is attached to to the InputDialog's handleClick method.
 */
package com.mimevel.view;

import android.view.View;

class ButtonClickListener implements View.OnClickListener {
    final InputDialog dialog;

    ButtonClickListener(InputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.handleClick();
    }
}
