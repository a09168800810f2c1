/*
 * Backs a checkable list of app contacts with letter headers, used to choose recipients. Checks
 * come from a caller-owned, position-keyed map that updateCheckedStates merges into. A portrait
 * loads from the server through the shared ImageLoader when the contact has a portrait path;
 * otherwise the preset drawable shows. The row label is the CheckedTextView's own text. Sections
 * are upper-cased first sort letters, and a header appears only on the first row of each letter.
 */
package com.mimevel.adapter;

import com.mimevel.util.ServerAddress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.mimevel.MainApp;
import com.mimevel.R;
import com.mimevel.entity.Contact;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectSendContactAdapter extends BaseAdapter implements SectionIndexer {
    private List<Contact> contacts;
    private LayoutInflater inflater;
    private ImageFadeListener imageLoadingListener;
    private Context context;
    private ImageLoader imageLoader;
    /**
     * Keyed by list position; a missing key reads as unchecked.
     */
    private HashMap<Integer, Boolean> checkedStates;

    public SelectSendContactAdapter(ImageLoader imageLoader, Context context, List<Contact> contacts,
                                    HashMap<Integer, Boolean> checkedStates) {
        super();
        this.imageLoader = imageLoader;
        this.context = context;
        this.contacts = contacts;
        this.checkedStates = checkedStates;
        inflater = LayoutInflater.from(context);
        imageLoadingListener = new ImageFadeListener();
    }

    /**
     * Merges into the caller's map, and positions not passed in keep their old values.
     */
    public void updateCheckedStates(Map<Integer, Boolean> checkedStates) {
        this.checkedStates.putAll(checkedStates);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return this.contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Scans the rows in order for the first whose upper-cased first sort letter matches
     * sectionIndex, and returns -1 when none does. For example, "a","A","b" with 65 gives 0.
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        for (int i = 0; i < getCount(); i++) {
            String sortLetter = this.contacts.get(i).getSortLetter();
            char firstChar = sortLetter.toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // The section is the char code of the upper-cased first sort letter, e.g. "b" gives 66.
        return this.contacts.get(position).getSortLetter().toUpperCase().charAt(0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Contact contact = this.contacts.get(position);
        SelectSendContactHolder viewHolder;
        if (convertView == null) {
            viewHolder = new SelectSendContactHolder();
            convertView = inflater.inflate(R.layout.listviewcell_for_select_send_contact, null);
            viewHolder.catalogLayout = (RelativeLayout) convertView
                    .findViewById(R.id.qz_dong_id_select_send_contact_catalog_rl);
            viewHolder.catalogText = (TextView) convertView
                    .findViewById(R.id.qz_dong_id_select_send_contact_tv_catalog);
            viewHolder.portraitView = (ImageView) convertView
                    .findViewById(R.id.qz_dong_id_select_send_contact_lv_img_portrait);
            viewHolder.checkBox = (CheckedTextView) convertView
                    .findViewById(R.id.qz_dong_id_select_send_contact_lv_tv_checked);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SelectSendContactHolder) convertView.getTag();
        }

        // Set in both branches so a recycled row never shows a stale check.
        if ((checkedStates.get(position) != null) && checkedStates.get(position)) {
            viewHolder.checkBox.setChecked(true);
        } else {
            viewHolder.checkBox.setChecked(false);
        }

        // Decoded on each bind, even when a remote portrait will be shown.
        Bitmap preSetBitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.qz_dong_iv_preset_img19);
        if (contact != null) {
            // The URL is the base from ServerAddress.of followed by the contact's relative
            // portrait path, loaded with MainApp.imageOptions and the fade listener.
            if (!TextUtils.isEmpty(contact.getHeadPortraitUrl())) {
                String path = ServerAddress.of("http://203.0.113.10:80/mimevel/") + contact.getHeadPortraitUrl();
                imageLoader.displayImage(path, viewHolder.portraitView, MainApp.imageOptions,
                        imageLoadingListener);
            } else {
                viewHolder.portraitView.setImageBitmap(preSetBitmap);
            }

            // Label precedence is remark name, then nickname, then phone. Nickname or phone is set
            // first, and a non-empty remark name overwrites it, so nickname "Ann" with remark
            // "Boss" shows "Boss".
            if (!TextUtils.isEmpty(contact.getNickname())) {
                viewHolder.checkBox.setText(contact.getNickname());
            } else {
                viewHolder.checkBox.setText(contact.getPhone());
            }

            if (!TextUtils.isEmpty(contact.getRemarkName())) {
                viewHolder.checkBox.setText(contact.getRemarkName());
            }
        }

        int section = getSectionForPosition(position);
        // Both methods upper-case, so "a" and "A" rows share one header, shown on whichever comes
        // first.
        if (position == getPositionForSection(section)) {
            viewHolder.catalogLayout.setVisibility(View.VISIBLE);
            viewHolder.catalogText.setText(contact.getSortLetter());
        } else {
            viewHolder.catalogLayout.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * No labels are returned; getView draws the headers itself.
     */
    @Override
    public Object[] getSections() {
        return null;
    }

}
