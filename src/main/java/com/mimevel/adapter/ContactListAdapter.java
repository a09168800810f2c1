/*
 * Shows a sorted, optionally filtered contact list for AddContactActivity. A letter header appears
 * above the first contact of each sort-letter group, and the filter text is highlighted in name
 * and phone. The caller supplies the list to display through the constructor or setContacts, and
 * the filter through setFilterText; getView reads both on every bind. Header placement relies on
 * the list being grouped by sort letter, because getPositionForSection scans from the top for the
 * first row whose letter matches.
 */
package com.mimevel.adapter;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mimevel.MainApp;
import com.mimevel.R;
import com.mimevel.activity.AddContactActivity;
import com.mimevel.entity.Contact;

import java.util.List;

public class ContactListAdapter extends BaseAdapter {
    /**
     * 当前展示的联系人集合
     */
    private List<Contact> contacts;
    /**
     * 原始联系人集合
     */
    private List<Contact> sourceContacts;
    /**
     * 上下文对象
     */
    private AddContactActivity activity;
    /**
     * 过滤字符串
     */
    private String filterText;

    /**
     * @param activity       上下文对象
     * @param contacts       最终展现的联系人集合
     * @param sourceContacts 原始联系人集合
     */
    public ContactListAdapter(AddContactActivity activity, List<Contact> contacts, List<Contact> sourceContacts) {
        super();
        this.activity = activity;
        this.contacts = contacts;
        this.sourceContacts = sourceContacts;
    }

    public Contact getContact(int index) {
        return contacts.get(index);
    }

    /**
     * This does not redraw by itself. The new filter takes effect on the next bind, so the caller
     * must also call setContacts or notifyDataSetChanged.
     */
    public void setFilterText(String text) {
        this.filterText = text;
    }

    public void setContacts(List<Contact> list) {
        this.contacts = list;
        this.notifyDataSetChanged();
    }

    /**
     * 获取position位置的排序字母
     */
    public int getSortLetterAt(int position) {
        // Returns the first character of the sort letter as an int, without upper-casing it; an
        // empty sort letter makes charAt throw.
        return contacts.get(position).getSortLetter().charAt(0);
    }

    /**
     * 获取letter字母在整个list中第一次出现的位置，没有则返回-1
     */
    public int getPositionForSection(int letter) {
        // A linear scan from the top that compares upper-cased first characters, run once per
        // bound row by getView. Because getSortLetterAt does not upper-case, headers appear only
        // when sort letters are stored in upper case; otherwise the result is -1.
        for (int i = 0; i < getCount(); i++) {
            final Contact contact = (Contact) getItem(i);
            if (contact.getSortLetter().toUpperCase().charAt(0) == letter)
                return i;
        }
        return -1;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return getContact(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids come from the contact's own id, unlike the position-based ids of the other
        // adapters.
        return contacts.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        final Contact contact = contacts.get(position);
        final String name = contacts.get(position).getName();
        final String phone = contacts.get(position).getPhone();

        ContactViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ContactViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.activity_add_contact_listview_item, null);
            /**组件初始化*/
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.qz_dong_id_add_contact_tv_name);//获取名字控件
            viewHolder.phoneView = (TextView) convertView.findViewById(R.id.qz_dong_id_add_contact_tv_phone);//获取手机号控件
            viewHolder.avatarView = (ImageView) convertView.findViewById(R.id.qz_dong_id_add_contact_iv_portrait);//获取头像控件
            viewHolder.catalogView = (TextView) convertView.findViewById(R.id.qz_dong_id_add_contact_tv_catalog);//获取分类控件
            viewHolder.catalogLayout = (RelativeLayout) convertView.findViewById(R.id.qz_dong_id_add_contact_catalog_rl);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ContactViewHolder) convertView.getTag();
        }

        /**联系人分类显示部分：该字母第一次出现的位置显示分类标题*/
        int section = getPositionForSection(getSortLetterAt(position));
        // With sort letters A, A, B at positions 0, 1, 2, the scan returns 0, 0, 2, so headers
        // show above rows 0 and 2 only. Visibility is set in both branches because rows are
        // recycled.
        if (position == section) {
            viewHolder.catalogView.setVisibility(View.VISIBLE);
            viewHolder.catalogView.setText(contact.getSortLetter());
        } else {
            viewHolder.catalogView.setVisibility(View.GONE);
        }
        //显示名字
        viewHolder.nameView.setText(name);
        /**显示电话号码*/
        viewHolder.phoneView.setText(phone);
        // Plain text was set just above, so a recycled row loses any old highlight. Spans are
        // added only when a filter is set and found.
        if (!TextUtils.isEmpty(filterText)) {
            // indexOf finds only the first occurrence, so only that one is highlighted. For phone
            // 13812381 and filter 38, begin is 1 and characters 1 to 2 are coloured, while the
            // second 38 at index 5 is not. Matching is case-sensitive, and name and phone must be
            // non-null while a filter is set.
            int phoneBegin = phone.indexOf(filterText);
            if (phone.contains(filterText)) {
                /**号码中有匹配项则高亮显示*/
                SpannableStringBuilder stylePhone = new SpannableStringBuilder(phone);
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps the colour from spreading to text inserted at
                // either edge; the colour is read from the app resources on each match.
                stylePhone.setSpan(new ForegroundColorSpan(MainApp.getInstance().getResources().getColor(R.color.yellow)), phoneBegin, phoneBegin + filterText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.phoneView.setText(stylePhone);
            }
            int nameBegin = name.indexOf(filterText);
            /**名字中有匹配项则高亮显示*/
            if (name.contains(filterText)) {
                SpannableStringBuilder styleName = new SpannableStringBuilder(name);
                styleName.setSpan(new ForegroundColorSpan(MainApp.getInstance().getResources().getColor(R.color.yellow)), nameBegin, nameBegin + filterText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.nameView.setText(styleName);
            }
        }

        // Returns the bound row; the name and phone views hold either plain or highlighted text.
        return convertView;
    }
}
