/*
 * Handles a tap on a contact row. It reads the phone at the tapped position from the activity's
 * contactAdapter and rejects empty or wrong-length numbers with a toast. For a number already in
 * ContactDao it opens ContactInfoActivity; for any other number it asks MainApp to search the
 * server for it.
 */
package com.mimevel.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.mimevel.MainApp;
import com.mimevel.R;
import com.mimevel.dao.ContactDao;
import com.mimevel.entity.Contact;
import com.valledex.util.NetworkUtil;

class ContactItemClickListener implements AdapterView.OnItemClickListener {
    final AddContactActivity activity;

    ContactItemClickListener(AddContactActivity addContactActivity) {
        this.activity = addContactActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        String phoneNum = this.activity.contactAdapter.getContact(position).getPhone();
        if (TextUtils.isEmpty(phoneNum)) {
            MainApp.getInstance().showToast("联系人手机号码不得为空！");
        } else if (phoneNum.length() == 11) {
            Contact friendContact = ContactDao.getInstance().findByPhone(phoneNum);
            // Unknown numbers go to searchUserInfo with the current user's credentials, and only
            // when a network is available. Known contacts open their info screen.
            if (friendContact == null) {
                if (NetworkUtil.isNetworkAvailable(this.activity.getActivity())) {
                    MainApp.getInstance().searchUserInfo(MainApp.getInstance().getUsername(),
                                                       MainApp.getInstance().getPassword(), phoneNum);
                } else {
                    MainApp.getInstance()
                            .showToast(this.activity.getString(R.string.qz_dong_string_main_network_unavailable));
                }
            } else {
                Intent intent = new Intent(this.activity, ContactInfoActivity.class);
                // The Contact travels under the key "contactInfo", so ContactInfoActivity must
                // read it with that same key.
                intent.putExtra("contactInfo", friendContact);
                this.activity.startActivity(intent);
            }
        } else {
            MainApp.getInstance().showToast("联系人手机号码格式有误！");
        }
    }
}
