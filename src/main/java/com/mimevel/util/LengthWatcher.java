/*
 * Hooks TextLengthLimiter into a text field. Only afterTextChanged does work, so the check sees
 * the edit already applied.
 */
package com.mimevel.util;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Re-checks the limiter's byte limit after each edit.
 */
class LengthWatcher implements TextWatcher {
    final TextLengthLimiter limiter;

    LengthWatcher(TextLengthLimiter limiter) {
        this.limiter = limiter;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        try {
            limiter.checkLength();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
