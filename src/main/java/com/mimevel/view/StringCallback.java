/*
 * Callback that receives a single string once it is ready.
 */
package com.mimevel.view;

public interface StringCallback {
    void onTextReady(String value);
}
