/*
 * Lets the user add a contact, either by picking from the phone's address book or by typing an
 * 11-character phone number. initView creates the comparator, reads and sorts the device contacts,
 * then wraps them in a ContactListAdapter. filterContacts runs a ContactFilterRunnable on a new
 * thread for a keyword, and updateContacts puts a filtered list into the adapter. The search
 * button checks ContactDao before asking the server. onUserInfo and onFailure both open
 * SearchUserInfoActivity for a result, and a true "result" extra closes this screen.
 */
package com.mimevel.activity;

import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mimevel.MainApp;
import com.mimevel.R;
import com.mimevel.adapter.ContactListAdapter;
import com.mimevel.dao.ContactDao;
import com.mimevel.dto.result.UserInfoDto;
import com.mimevel.entity.Contact;
import com.mimevel.util.AppHelper;
import com.mimevel.util.ContactComparator;
import com.valledex.util.NetworkUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AddContactActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static, so initContactList reassigns it each time it runs, and it can be reached without a
     * reference to the activity.
     */
    public static EditText searchPhoneInput;
    public static AddContactActivity instance = null;
    private ListView contactList;
    List<Contact> contacts;
    ContactListAdapter contactAdapter;
    RelativeLayout searchButtonLayout;
    TextView searchText;
    TextView hasPhoneText;
    TextView withoutPhoneText;
    private static final String[] contactProjection = {Phone.DISPLAY_NAME, Phone.NUMBER,
            Phone.CONTACT_ID, "data3"}; // 搜索的联系人字段查询依据
    /**
     * Shared across instances, and each filterContacts call pre-increments it, so the first
     * request gets id 1 and each later one a larger id.
     */
    static int requestCounter = 0; // 搜索请求计数器
    private ContactComparator contactComparator;
    private AppHelper appHelper;

    private void initSearchViews() {
        searchButtonLayout = (RelativeLayout) findViewById(R.id.qz_dong_id_add_contact_search_gold_rl);
        searchText = (TextView) findViewById(R.id.qz_dong_id_add_contact_tv_search_text);
        hasPhoneText = (TextView) findViewById(R.id.qz_dong_id_add_contact_tv_has_phone_contact);
        withoutPhoneText = (TextView) findViewById(R.id.qz_dong_id_add_contact_tv_without_phone_contact);
        searchButtonLayout.setOnClickListener(this);

    }

    /**
     * Builds one entry per phone-number row, so a person with two numbers appears twice. Rows
     * whose name is null or blank are skipped, and spaces and dashes are removed from the number,
     * so "12-34 56" becomes "123456". When the query returns null, contacts is not assigned and
     * nothing is sorted.
     */
    private void loadPhoneContacts() {
        Cursor cursor = getContentResolver().query(Phone.CONTENT_URI, contactProjection, // 要查询的列
                null, // SQL的where子句
                null, // where子句的选项参数数组，一般没有
                null); // 返回结果的排序依据
        if (cursor != null) {
            contacts = new ArrayList<Contact>();
            while (cursor.moveToNext()) {
                Long contactId = cursor.getLong(cursor.getColumnIndex(Phone.CONTACT_ID)); // 搜索的联系人的_id
                String contactName = cursor.getString(cursor.getColumnIndex(Phone.DISPLAY_NAME));

                if ((contactName != null) && (!contactName.trim().equals(""))) {
                    String number = cursor.getString(cursor.getColumnIndex(Phone.NUMBER));
                    if (number.contains(" ") || number.contains("-")) {
                        number = number.replace(" ", "").replace("-", "");
                    }

                    Contact contact = new Contact();
                    contact.setId(contactId);
                    contact.setName(contactName);
                    contact.setSortLetter(contactName);
                    contact.setPhone(number);
                    contacts.add(contact);
                }
            }
            // Needs contactComparator, which initView creates before calling this method.
            Collections.sort(contacts, contactComparator);
        }

        // The cursor is closed after every row has been copied into contacts.
        if (cursor != null) {
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * Opens SearchUserInfoActivity with the found user and type "ADD_CONTACTS" under request code
     * 0, so onActivityResult can close this screen when the user is added.
     */
    @Override
    public void onUserInfo(UserInfoDto userInfo, boolean notifyFriend) {
        Intent intent = new Intent(AddContactActivity.this, SearchUserInfoActivity.class);
        intent.putExtra("userInfo", userInfo);
        intent.putExtra("type", "ADD_CONTACTS");
        startActivityForResult(intent, 0);
    }

    /**
     * Each call takes a fresh id from requestCounter and runs the filter off the UI thread; the id
     * goes to the runnable together with this activity and the keyword.
     */
    public void filterContacts(String keyword) {
        int requestId = ++requestCounter;
        new Thread(new ContactFilterRunnable(this, keyword, requestId)).start();
    }

    public void updateContacts(List<Contact> filterList) {
        contactAdapter.setContacts(filterList);
    }

    /**
     * Passes only the searched number to SearchUserInfoActivity, with no user info or type extra,
     * under the same request code 0.
     */
    @Override
    public void onFailure(String phoneNumber) {
        Intent intent = new Intent(AddContactActivity.this, SearchUserInfoActivity.class);
        intent.putExtra("phone", phoneNumber);
        startActivityForResult(intent, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_contact_view;
    }

    /**
     * Order matters. The comparator must exist before contacts are loaded, and contacts must be
     * loaded before initContactList builds the adapter from them.
     */
    @Override
    protected void initView() {
        instance = this;
        contactComparator = new ContactComparator();
        appHelper = AppHelper.getInstance();
        initSearchViews();
        loadPhoneContacts();
        initContactList();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void refreshData() {

    }

    /**
     * Wires the list's scroll listener, adapter and item-click listener, then the search field's
     * text watcher. The adapter wraps contacts in whatever state loadPhoneContacts left it.
     */
    public void initContactList() {
        contactList = (ListView) findViewById(R.id.qz_dong_id_add_contact_lv);
        contactList.setOnScrollListener(new AddContactScrollListener(this));
        contactAdapter = new ContactListAdapter(this, contacts, null);
        contactList.setAdapter(contactAdapter);
        contactList.setOnItemClickListener(new ContactItemClickListener(this));
        searchPhoneInput = (EditText) findViewById(R.id.qz_dong_id_add_contact_et_search_phone);
        searchPhoneInput.addTextChangedListener(new ContactSearchWatcher(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result whose "result" extra is true ends this screen. A missing extra counts as false,
        // and a null Intent is ignored.
        if (data != null) {
            boolean b = data.getBooleanExtra("result", false);
            if (b) {
                this.finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qz_dong_id_add_contact_search_gold_rl:
                // The number is read from searchText and trimmed. It is then checked for being
                // empty and then for length, and each failed check shows a toast and stops.
                String phone = searchText.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    MainApp.getInstance().showToast("联系人手机号码不得为空！");
                    break;
                }

                // Only the length is checked, so a 10-character entry is rejected while any 11
                // characters go on to the lookup.
                if (phone.length() != 11) {
                    MainApp.getInstance().showToast("联系人手机号码格式有误！");
                    break;
                }

                // A friend already stored locally opens directly in ContactInfoActivity. Otherwise
                // the server search runs with the saved username and password, but only when the
                // network is available.
                Contact friend = ContactDao.getInstance().findByPhone(phone);
                if (friend == null) {
                    if (NetworkUtil.isNetworkAvailable(getActivity())) {
                        MainApp.getInstance().searchUserInfo(MainApp.getInstance().getUsername(),
                                MainApp.getInstance().getPassword(), phone);
                    } else {
                        MainApp.getInstance().showToast(
                                getString(R.string.qz_dong_string_main_network_unavailable));
                    }
                } else {
                    Intent intent = new Intent(AddContactActivity.this, ContactInfoActivity.class);
                    intent.putExtra("contactInfo", friend);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }
}
