/*
 * Callback pair that reports a dialog's outcome: either cancelled, or confirmed with a string
 * value.
 */
package com.mimevel.view;

public interface ActionCallback {
    void onCancel();
    void onConfirm(String value);
}
