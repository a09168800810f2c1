/*
 * Holds the icon and title views of one share item view, plus its owning adapter.
 */
package com.mimevel.view;

import android.widget.ImageView;
import android.widget.TextView;

public class ShareItemViewHolder {

    final ShareItemAdapter adapter;
    public ImageView logo;
    public TextView title;

    public ShareItemViewHolder(ShareItemAdapter adapter) {
        this.adapter = adapter;
    }
}
