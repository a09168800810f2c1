/*
 * Bundles a contact row's view references in package-private fields with no logic; the no-letter
 * fields repeat name, portrait and line status for the second row type.
 */
package com.mimevel.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row views of ContactAdapter; each row type fills only its own fields.
 */
class ContactItemHolder {
    // 新朋友
    ImageView unreadView;
    // 带字母
    TextView nameView;
    ImageView portraitView;
    TextView catalogView;
    TextView lineStatusView;
    // 不带字母
    TextView noLetterNameView;
    ImageView noLetterPortraitView;
    TextView noLetterLineStatusView;
}
