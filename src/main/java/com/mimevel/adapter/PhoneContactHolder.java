/*
 * Holds one phone-contact row's views, stored as the row's tag so PhoneContactAdapter can rebind
 * recycled rows without repeated lookups.
 */
package com.mimevel.adapter;

import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class PhoneContactHolder {

    public ImageView portraitView;
    public CheckedTextView checkBox;
    public TextView nameText;
    public TextView phoneText;
    public RelativeLayout catalogLayout;
    public TextView catalogText;
}
