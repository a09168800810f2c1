/*
 * Backs a checkable list of phone contacts with letter headers. Check marks live in a
 * position-keyed map owned by the caller, which updateCheckedStates merges into before redrawing.
 * Sections are char codes of the first sort letter: getView gets a row's code from
 * getSectionForPosition and shows the header only when getPositionForSection returns that same
 * row. Every row's portrait is the same preset drawable.
 */
package com.mimevel.adapter;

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

import com.mimevel.R;
import com.mimevel.entity.Contact;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhoneContactAdapter extends BaseAdapter implements SectionIndexer {
    private List<Contact> contacts;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Keyed by list position rather than by contact, so an entry matches a row only while the list
     * order holds. A missing key means unchecked.
     */
    private HashMap<Integer, Boolean> checkedStates;

    public PhoneContactAdapter(Context context, List<Contact> contacts,
                               HashMap<Integer, Boolean> checkedStates) {
        super();
        this.context = context;
        this.contacts = contacts;
        this.checkedStates = checkedStates;
        this.inflater = LayoutInflater.from(context);

    }

    /**
     * Adds or overwrites entries in the caller's map and removes none, so a position left out
     * keeps its earlier state.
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
     * Scans the rows in order for the first whose upper-cased first sort letter equals
     * sectionIndex, and returns -1 when none does. For example, sort letters "A","B","B" with
     * index 66 give 1. Each sort letter must be non-empty.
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

    /**
     * Returns the char code of the first sort letter as stored, so "B" gives 66.
     */
    @Override
    public int getSectionForPosition(int position) {
        return this.contacts.get(position).getSortLetter().charAt(0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Contact contact = this.contacts.get(position);
        PhoneContactHolder viewHolder;
        if (convertView == null) {
            viewHolder = new PhoneContactHolder();
            convertView = inflater.inflate(R.layout.listviewcell_for_select_send_phone_contacts,
                    null);
            viewHolder.catalogLayout = (RelativeLayout) convertView
                    .findViewById(R.id.qz_dong_id_select_send_phone_contacts_catalog_rl);
            viewHolder.catalogText = (TextView) convertView
                    .findViewById(R.id.qz_dong_id_select_send_phone_contacts_tv_catalog);
            viewHolder.portraitView = (ImageView) convertView
                    .findViewById(R.id.qz_dong_id_select_send_phone_contacts_lv_img_portrait);
            viewHolder.checkBox = (CheckedTextView) convertView
                    .findViewById(R.id.qz_dong_id_select_send_phone_contacts_lv_tv_checked);
            viewHolder.nameText = (TextView) convertView
                    .findViewById(R.id.qz_dong_id_select_send_phone_contacts_tv_name);
            viewHolder.phoneText = (TextView) convertView
                    .findViewById(R.id.qz_dong_id_select_send_phone_contacts_tv_phone);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PhoneContactHolder) convertView.getTag();
        }

        // Both branches set the state because a recycled row still carries the previous row's
        // check.
        if ((checkedStates.get(position) != null) && checkedStates.get(position)) {
            viewHolder.checkBox.setChecked(true);
        } else {
            viewHolder.checkBox.setChecked(false);
        }

        // Decoded on every bind and used as every row's portrait.
        Bitmap preSetBitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.qz_dong_iv_preset_img19);
        if (contact != null) {
            viewHolder.portraitView.setImageBitmap(preSetBitmap);
            // The name falls back to the phone number when it is empty.
            if (!TextUtils.isEmpty(contact.getName())) {
                viewHolder.nameText.setText(contact.getName());
            } else {
                viewHolder.nameText.setText(contact.getPhone());
            }

            // The phone line is hidden when the phone is empty or equals the shown name, so a
            // contact with name "" and phone "123" shows "123" once.
            String name = viewHolder.nameText.getText().toString().trim();
            if (!TextUtils.isEmpty(contact.getPhone()) && !contact.getPhone().equals(name)) {
                viewHolder.phoneText.setText(contact.getPhone());
                viewHolder.phoneText.setVisibility(View.VISIBLE);
            } else {
                viewHolder.phoneText.setVisibility(View.GONE);
            }
        }

        int section = getSectionForPosition(position);
        // The header shows only on a section's first row, so rows "A","B","B" show headers on rows
        // 0 and 1.
        if (position == getPositionForSection(section)) {
            viewHolder.catalogLayout.setVisibility(View.VISIBLE);
            // The header text is getSortLetter as returned.
            if ((contact != null) && !TextUtils.isEmpty(contact.getSortLetter())) {
                viewHolder.catalogText.setText(contact.getSortLetter());
            }
        } else {
            viewHolder.catalogLayout.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * No section labels are supplied; getView uses only the two position-mapping methods.
     */
    @Override
    public Object[] getSections() {
        return null;
    }

}
