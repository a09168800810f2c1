/*
 * Adapter shared by the share dialog's three rows. It renders a ContactItem list into item views
 * that each hold an icon and a title, and reuses recycled views through a ShareItemViewHolder
 * stored as the view's tag. The count and the items come straight from the list passed in, and an
 * item's id is its position.
 */
package com.mimevel.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimevel.MainApp;
import com.mimevel.R;

import java.util.List;

/**
 * 适用于分享弹出框的通用适配器
 * @see ShareDialog
 */
public class ShareItemAdapter extends BaseAdapter {

    final ShareDialog dialog;

    private Context context;
    private List<ContactItem> items;
    private LayoutInflater inflater;

    public ShareItemAdapter(ShareDialog dialog, Context context, List items) {
        this.dialog = dialog;
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ShareItemViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ShareItemViewHolder(this);
            convertView = inflater.inflate(R.layout.dialog_share_item, null);
            viewHolder.logo = (ImageView) convertView.findViewById(R.id.qz_dong_id_dialog_share_item_iv_logo);
            viewHolder.title = (TextView) convertView.findViewById(R.id.qz_dong_id_dialog_share_item_tv_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ShareItemViewHolder) convertView.getTag();
        }

        ContactItem item = items.get(position);

        // The icon source is chosen in order. A nonzero resource id is decoded from resources.
        // Otherwise a nonempty URL is loaded asynchronously by the dialog's image loader with
        // MainApp's options and the fade listener. Otherwise a preset image is decoded.
        // Recent-contact items always carry id 0, so they take the URL or preset branch.
        if (item.getIconResId() != 0) {
            Bitmap mIcon = BitmapFactory.decodeResource(context.getResources(), item.getIconResId());
            viewHolder.logo.setImageBitmap(mIcon);
        } else if (!TextUtils.isEmpty(item.getIconUrl())) {
            dialog.imageLoader.displayImage(item.getIconUrl(), viewHolder.logo, MainApp.imageOptions, dialog.imageLoadingListener);
        } else {
            Bitmap mIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.qz_dong_iv_preset_img19);
            viewHolder.logo.setImageBitmap(mIcon);
        }

        viewHolder.title.setText(item.getTitle());

        return convertView;
    }

}
