/*
 * Implementations extend this and override only the buttons they handle; all three callbacks are
 * no-ops here.
 */
package com.mimevel.view;

/**
 * Base for SimpleProgressDialog callbacks: each button does nothing unless a subclass overrides it.
 */
public abstract class ActionDialogCallback implements SimpleDialogListener {

    @Override
    public void onConfirm() {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onCenter() {
    }
}
