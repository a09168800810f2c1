/*
 * Lets the user tick saved contacts and send each of them the current location. setupContactList
 * loads every contact from ContactDao, sorts them with ContactComparator, and gives the list and
 * checkedMap to SelectSendContactAdapter, with SendContactCheckListener and ContactSectionListener
 * holding the adapter. On confirm, onClick counts the ticked entries, requires a network and a
 * nonzero AppState position, and starts one SendLocationRunnable thread for each ticked contact
 * that has a phone number. refreshData shows either the list or the empty-state layout depending
 * on whether contacts were loaded.
 */
package com.mimevel.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mimevel.AppState;
import com.mimevel.MainApp;
import com.mimevel.R;
import com.mimevel.adapter.SelectSendContactAdapter;
import com.mimevel.dao.ContactDao;
import com.mimevel.entity.Contact;
import com.mimevel.util.AppHelper;
import com.mimevel.util.ContactComparator;
import com.mimevel.view.SideBar;
import com.valledex.util.NetworkUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectSendContactActivity extends BaseActivity implements View.OnClickListener {

    public static SelectSendContactActivity instance = null;
    /**
     * Static and public; setupContactList hands this view to the side bar for its letter display.
     */
    public static TextView dialogText;
    /**
     * Maps a position in the sorted contacts list to its ticked state; onClick reads this same map
     * object through the adapter's positions. It is created in bindViews, so initView must run
     * before any click.
     */
    HashMap<Integer, Boolean> checkedMap;
    ListView contactListView;
    private SideBar sideBar;
    private ContactComparator pinyinComparator;
    private LinearLayout noContactLayout;
    private RelativeLayout hasContactLayout;
    private AppHelper pinyinHelper;
    private List<Contact> contacts;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_send_contact_view;
    }

    @Override
    protected void initView() {
        instance = this;
        // 初始化控件
        bindViews();
    }

    @Override
    protected void initData() {
        // 初始化和绑定联系人
        setupContactList();
    }

    @Override
    protected void refreshData() {
        // 显示区域控制
        if (contacts != null && contacts.size() > 0) {
            hasContactLayout.setVisibility(View.VISIBLE);
            noContactLayout.setVisibility(View.GONE);
        } else {
            hasContactLayout.setVisibility(View.GONE);
            noContactLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.qz_dong_id_select_send_contact_jump_to_phone_contacts:
                startActivity(new Intent(SelectSendContactActivity.this, SelectSendPhoneContactsActivity.class));
                // Finishing after starting the phone-contacts screen means Back does not return
                // here.
                this.finish();
                break;
            case R.id.qz_dong_id_select_send_contact_btn_confirm:
                // 处理选择的联系人
                int result = 0;
                // The map can hold false entries, so only true values are counted.
                for (Map.Entry<Integer, Boolean> set : checkedMap.entrySet()) {
                    if (set.getValue()) {
                        result++;
                    }
                }
                if (result == 0) {
                    MainApp.getInstance().showToast(getString(R.string.qz_dong_string_main_please_select_send_contact));
                    return;
                }
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    // A coordinate of exactly 0.0 counts as unknown; for example longitude 0.0
                    // with latitude 31.2 is still rejected.
                    if (AppState.longitude != 0.0 && AppState.latitude != 0.0) {
                        int sent = 0;
                        for (Map.Entry<Integer, Boolean> set : checkedMap.entrySet()) {
                            if (set.getValue()) {
                                // The key is a list position, so it has to match the sorted order
                                // produced in setupContactList.
                                Contact contact = contacts.get(set.getKey());
                                // Each bad selection shows its own toast and is skipped, so two
                                // contacts without phones give two toasts.
                                if (contact == null || TextUtils.isEmpty(contact.getPhone())) {
                                    MainApp.getInstance().showToast(getString(R.string.qz_dong_string_main_user_info_error));
                                    continue;
                                }
                                // 逐条发送消息
                                sendLocationTo(contact.getPhone());
                                sent++;
                            }
                        }
                        // With no send started the screen stays open on the toasts above.
                        if (sent == 0) {
                            return;
                        }
                        // This runs right after the send threads are started, before any of them
                        // finish; a send that fails shows its own toast.
                        MainApp.getInstance().showToast(getString(R.string.qz_dong_string_main_send_location_success));
                        this.finish();
                    } else {
                        MainApp.getInstance().showToast(getString(R.string.qz_dong_string_main_cannot_locate));
                    }
                } else {
                    MainApp.getInstance().showToast(getString(R.string.qz_dong_string_main_network_unavailable));
                }
                break;
        }
    }

    // 初始化控件
    private void bindViews() {
        noContactLayout = (LinearLayout) findViewById(R.id.qz_dong_id_select_send_contact_without_contact_ll);
        hasContactLayout = (RelativeLayout) findViewById(R.id.qz_dong_id_select_send_contact_has_contact_rl);
        contactListView = (ListView) findViewById(R.id.qz_dong_id_select_send_contact_lv);
        sideBar = (SideBar) findViewById(R.id.qz_dong_id_select_send_contact_sidebar);
        dialogText = (TextView) findViewById(R.id.qz_dong_id_select_send_contact_tv_dialog);
        findViewById(R.id.qz_dong_id_select_send_contact_jump_to_phone_contacts).setOnClickListener(this);
        findViewById(R.id.qz_dong_id_select_send_contact_btn_confirm).setOnClickListener(this);

        checkedMap = new HashMap<>();
        pinyinComparator = new ContactComparator();
        pinyinHelper = AppHelper.getInstance();
    }

    // 与联系人绑定
    private void setupContactList() {
        contacts = ContactDao.getInstance().findAll();
        // Sorting is skipped for zero or one contact, where order cannot change.
        if (contacts != null && contacts.size() > 1) {
            Collections.sort(contacts, pinyinComparator);
        }
        // The adapter receives the same checkedMap instance that onClick reads on confirm.
        SelectSendContactAdapter adapter = new SelectSendContactAdapter(imageLoader, getActivity(), contacts, checkedMap);
        contactListView.setAdapter(adapter);
        contactListView.setItemsCanFocus(false);
        // Multiple-choice mode allows several rows to be ticked at once.
        contactListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        contactListView.setOnItemClickListener(new SendContactCheckListener(this, adapter));
        // A - Z字母栏
        sideBar.setDialogTextView(dialogText);
        sideBar.setOnLetterChangedListener(new ContactSectionListener(this, adapter));
    }

    public void sendLocationTo(String receiver) {
        // Starts a new, unpooled thread per receiver and does not wait for it, so sends to several
        // contacts run concurrently.
        Thread thread = new Thread(new SendLocationRunnable(this, receiver));
        thread.start();
    }
}
