/*
 * Lists the phone's address-book numbers so the user can tick several of them and send them the
 * current position by SMS. initViews finds the views and creates the selection map and comparator.
 * setupList loads and sorts the contacts and wires the adapter, item clicks and letter side bar,
 * and refreshData shows either the list or an empty layout. The adapter and click listener share
 * selectedMap, keyed by position in contacts. onClick reads that map to build the recipient list
 * and a message from AppState's coordinates, then hands both to an SMS app.
 */
package com.mimevel.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mimevel.AppState;
import com.mimevel.MainApp;
import com.mimevel.R;
import com.mimevel.adapter.PhoneContactAdapter;
import com.mimevel.entity.Contact;
import com.mimevel.util.AppHelper;
import com.mimevel.util.ContactComparator;
import com.mimevel.view.SideBar;
import com.valledex.util.TimeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Name: SelectSendPhoneContactsActivity
 * Description: 选择手机联系人发送位置短信界面
 */
public class SelectSendPhoneContactsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the most recently initialised screen; it is set in initView.
     */
    public static SelectSendPhoneContactsActivity instance = null;

    /**
     * Projection for the phone-number query: loadContacts reads the name, number and contact id,
     * and the label is fetched but not read here.
     */
    private static final String[] columns = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
            ContactsContract.CommonDataKinds.Phone.LABEL};

    private LinearLayout noContactLayout;
    private RelativeLayout hasContactLayout;

    /**
     * Maps a row position in contacts to whether that row is ticked; an entry whose value is false
     * counts as not selected.
     */
    HashMap<Integer, Boolean> selectedMap;
    private List<Contact> contacts;
    private ContactComparator comparator;

    ListView contactList;
    private SideBar sideBar;
    /**
     * Static, and reassigned on each initViews call; the side bar is given it to show the touched
     * letter.
     */
    public static TextView letterDialog;

    private AppHelper pinyinHelper;

	private void initViews() {
        this.noContactLayout = (LinearLayout) findViewById(R.id.qz_dong_id_select_send_phone_contacts_without_contact_ll);
        this.hasContactLayout = (RelativeLayout) findViewById(R.id.qz_dong_id_select_send_phone_contacts_has_contact_rl);
        this.contactList = (ListView) findViewById(R.id.qz_dong_id_select_send_phone_contacts_lv);
        this.sideBar = (SideBar) findViewById(R.id.qz_dong_id_select_send_phone_contacts_sidebar);
        letterDialog = (TextView) findViewById(R.id.qz_dong_id_select_send_phone_contacts_tv_dialog);
        findViewById(R.id.qz_dong_id_select_send_phone_contacts_btn_confirm).setOnClickListener(this);
        // These must exist before setupList runs, because loadContacts sorts with the comparator
        // and the adapter receives selectedMap.
        this.selectedMap = new HashMap<Integer, Boolean>();
        this.comparator = new ContactComparator();
        this.pinyinHelper = AppHelper.getInstance();
	}

    /**
     * Loads the contacts first, since the adapter is built on that list. The adapter is then
     * shared with the item click listener and the side bar listener, so they act on the same rows.
     */
    private void setupList() {
        loadContacts();

        // 初始化adapter
        PhoneContactAdapter adapter = new PhoneContactAdapter(
                getActivity(), contacts, selectedMap);
        contactList.setAdapter(adapter);
        contactList.setItemsCanFocus(false);
        contactList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // 项目点击事件
        contactList.setOnItemClickListener(new PhoneContactItemClickListener(this, adapter));

        sideBar.setDialogTextView(letterDialog);
        sideBar.setOnLetterChangedListener(new PhoneSectionListener(this, adapter));
    }

    /**
     * 加载通讯录联系人
     */
    private void loadContacts() {
        Long contactId;
        String contactName;
        String contactPhone;
        // Each phone-number row becomes its own Contact, so a person with two numbers appears
        // twice with the same id.
        Cursor phones = this.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, columns,
                null, null, null);
        // If the query returns null, contacts stays unset and refreshData shows the no-contact
        // layout.
        if (phones != null) {
            contacts = new ArrayList<Contact>();
            while (phones.moveToNext()) {
                contactId = phones.getLong(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                contactName = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                // Rows whose name is null or only whitespace are skipped.
                if (contactName != null && !contactName.trim().equals("")) {
                    contactPhone = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                    // Spaces and hyphens are stripped, e.g. "138 0013-8000" becomes "13800138000".
                    if (contactPhone.contains(" ") || contactPhone.contains("-")) {
                        contactPhone = contactPhone.replace(" ", "").replace("-", "");
                    }

                    Contact contact = new Contact();
                    contact.setId(contactId);
                    contact.setName(contactName);
                    contact.setSortLetter(contactName);
                    contact.setPhone(contactPhone);
                    contacts.add(contact);
                }
            }
            if (contacts != null && contacts.size() > 1) {
                Collections.sort(contacts, comparator);
            }
        }
        if (phones != null && !phones.isClosed()) {
            phones.close();
        }
    }

	@Override
	protected int getLayoutId() {
		return R.layout.activity_select_send_phone_contacts;
	}

    @Override
    protected void initView() {
        instance = this;
        initViews();
    }

    @Override
    protected void initData() {
        setupList();
    }

    @Override
    protected void refreshData() {
        // Shows the list only when at least one contact was loaded; a null or empty list shows the
        // no-contact layout instead.
        if (contacts != null && contacts.size() > 0) {
            hasContactLayout.setVisibility(View.VISIBLE);
            noContactLayout.setVisibility(View.GONE);
        } else {
            hasContactLayout.setVisibility(View.GONE);
            noContactLayout.setVisibility(View.VISIBLE);
        }
    }

    //region click listener
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qz_dong_id_select_send_phone_contacts_btn_confirm:
                int selectCount = 0;
                String sendText;
                // Counts only the entries whose value is true; entries set to false are ignored.
                for (Map.Entry<Integer, Boolean> entry : selectedMap.entrySet()) {
                    selectCount = entry.getValue() ? selectCount + 1 : selectCount;
                }
                if (selectCount == 0) {
                    MainApp.getInstance().showToast(getString(R.string.qz_dong_string_main_please_select_send_contact));
                } else if (AppState.longitude == 0.0 && AppState.latitude == 0.0) {
                    MainApp.getInstance().showToast(getString(R.string.qz_dong_string_main_cannot_locate));
                } else {
                    // 发送短信至指定联系人
                    sendText = "";
                    // Appends the phone of each ticked position followed by ";", in HashMap
                    // iteration order rather than list order.
                    for (Map.Entry<Integer, Boolean> entry : selectedMap.entrySet()) {
                        sendText = entry.getValue() != true ? sendText : sendText
                                + contacts.get(entry.getKey()).getPhone() + ";";
                    }
                    // At least one entry is true here, so the string is non-empty and ends with
                    // ";", which this drops, e.g. "111;222;" becomes "111;222".
                    String recipients = sendText.substring(0, sendText.length() - 1);
                    // 获取当前位置
                    double longitude = AppState.longitude;
                    double latitude = AppState.latitude;

                    SharedPreferences preferences = MainApp.getInstance().getPreferences();
                    String nickname = preferences.getString("showNickname", "");
                    // An empty or missing showNickname preference falls back to "xxx".
                    if (TextUtils.isEmpty(nickname)) {
                        nickname = "xxx";
                    }
                    // Zero counts as east or north. For example, longitude -73.5 with latitude
                    // 40.7 takes the west-and-north branch. The signed values are passed to
                    // formatDegrees as they are.
                    if (longitude >= 0 && latitude >= 0) {
                        sendText = "我是" + nickname + "，我在东经：" + TimeUtil.formatDegrees(AppState.longitude) + ",北纬：" + TimeUtil.formatDegrees(AppState.latitude) + "【驴讯通】";
                    } else if (longitude >= 0 && latitude < 0) {
                        sendText = "我是" + nickname + "，我在东经：" + TimeUtil.formatDegrees(AppState.longitude) + ",南纬：" + TimeUtil.formatDegrees(AppState.latitude) + "【驴讯通】";
                    } else if (longitude < 0 && latitude >= 0) {
                        sendText = "我是" + nickname + "，我在西经：" + TimeUtil.formatDegrees(AppState.longitude) + ",北纬：" + TimeUtil.formatDegrees(AppState.latitude) + "【驴讯通】";
                    } else if (longitude < 0 && latitude < 0) {
                        sendText = "我是" + nickname + "，我在西经：" + TimeUtil.formatDegrees(AppState.longitude) + ",南纬：" + TimeUtil.formatDegrees(AppState.latitude) + "【驴讯通】";
                    } else {
                        sendText = "";
                    }
                    // An smsto URI with semicolon-separated numbers plus sms_body opens an SMS app
                    // prefilled with the recipients and text; the user sends the message from
                    // there.
                    Uri uriSms = Uri.parse("smsto:" + recipients);
                    Intent intentSms = new Intent(Intent.ACTION_SENDTO, uriSms);
                    intentSms.putExtra("sms_body", sendText);
                    startActivity(intentSms);
                }
                break;
            default:
                break;
        }
    }
    //endregion
}
