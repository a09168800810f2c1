/*
 * Wraps a fixed list of AddressInfo rows for a ListView, recycling row views and showing only each
 * name.
 */
package com.mimevel.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mimevel.R;
import com.mimevel.entity.AddressInfo;

import java.util.ArrayList;

/**
 * Rows of the address popup: one name per row; getItem gives the AddressInfo.
 */
class AddressListAdapter extends BaseAdapter {
    final AddressPopupWindow popup;
    private final Activity activity;
    private final ArrayList<AddressInfo> addresses;

    AddressListAdapter(AddressPopupWindow popup, Activity activity, ArrayList<AddressInfo> addresses) {
        this.popup = popup;
        this.activity = activity;
        this.addresses = addresses;
    }

    @Override
    public int getCount() {
        // A null list shows as zero rows, so the list view asks for no rows and getItem is not
        // reached.
        return addresses == null ? 0 : addresses.size();
    }

    @Override
    public AddressInfo getItem(int position) {
        return addresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated against parent without attaching, so its layout params come from the
            // parent. The cast below needs the layout's root to be a TextView.
            convertView = activity.getLayoutInflater().inflate(R.layout.listviewcell_address_item, parent, false);
        }
        ((TextView) convertView).setText(getItem(position).getName());
        return convertView;
    }
}
