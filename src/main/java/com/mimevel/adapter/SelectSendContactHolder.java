/*
 * Holds one recipient row's views; the label is the checkbox's text, so there is no separate name
 * view.
 */
package com.mimevel.adapter;

import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SelectSendContactHolder {

    public ImageView portraitView;
    public CheckedTextView checkBox;
    public RelativeLayout catalogLayout;
    public TextView catalogText;
}
