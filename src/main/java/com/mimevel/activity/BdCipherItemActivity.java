/*
 * Shows the cipher conversation with one peer number. initList reads the "bdCipherInfo" intent
 * extra, chooses the peer number by message direction, loads all records for that number and sets
 * the title from the contact or the record. Long-pressing a row opens showItemDialog, whose copy,
 * delete, navigate and load actions each get the record and the dialog. refreshData runs on each
 * onStart, queries the records again with the stored number and posts a list reload.
 */
package com.mimevel.activity;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mimevel.R;
import com.mimevel.adapter.BdCipherChatAdapter;
import com.mimevel.dao.BdCipherInfoDao;
import com.mimevel.dao.ContactDao;
import com.mimevel.entity.BdCipherInfo;
import com.mimevel.entity.Contact;
import com.mimevel.model.Direction;

import java.util.ArrayList;
import java.util.List;

/**
 * 北斗暗号会话页面
 */
public class BdCipherItemActivity extends BaseActivity implements
        View.OnClickListener {



    /**
     * Set in initView; the static field holds the most recently created instance of this screen.
     */
    public static BdCipherItemActivity instance = null;
    /**
     * title.
     */
    private TextView titleView;

    /**
     * 列表数据
     */
    List<BdCipherInfo> cipherList;

    /**
     * Peer number chosen in initList. It stays null when the extra is missing or its direction is
     * neither IN nor OUT, and refreshData queries with it.
     */
    private String phoneNumber;

    private ListView listView;

    BdCipherChatAdapter adapter;

    ClipData clipData;

    /**
     * Runs LoadCipherTask on the thread pool executor, so it can run in parallel with other tasks
     * instead of queuing on AsyncTask's serial default executor.
     */
    final void queryCipherAsync(final String userName, final String password, final BdCipherInfo cipherInfo) {
        new LoadCipherTask(this, userName, password, cipherInfo).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);

    }


    /**
     * 初始化视图控件
     */
    private void bindViews() {

        // Runs from initView before initData, so titleView and listView exist when initList uses
        // them.
        titleView = (TextView) findViewById(R.id.qz_dong_id_bd_cipher_item_tv_name);
        listView = (ListView) findViewById(R.id.qz_dong_id_bd_cipher_item_lv);
        findViewById(R.id.qz_dong_iv_bd_cipher_item_search_rl).setOnClickListener(this);
        findViewById(R.id.qz_dong_iv_bd_cipher_item_generate_rl).setOnClickListener(this);


    }


    /**
     * 初始化列表
     */
    private void initList() {
        cipherList = new ArrayList<>();
        // When the extra is absent, the list stays empty and the title is not changed.
        BdCipherInfo bdCipherInfo = (BdCipherInfo) getIntent().getSerializableExtra("bdCipherInfo");

        Contact contact = null;
        if (bdCipherInfo != null) {
            // For incoming records the sender is the peer; for outgoing records the receiver is.
            if (bdCipherInfo.getIoType() == Direction.IN) {
                phoneNumber = bdCipherInfo.getSenderNumber();

                //从数据库中拿到发件人信息，在界面上显示
                cipherList = BdCipherInfoDao.getInstance().findAllByNumber(bdCipherInfo.getSenderNumber());
                contact = ContactDao.getInstance().findByPhone(bdCipherInfo.getSenderNumber());
            } else if (bdCipherInfo.getIoType() == Direction.OUT) {
                phoneNumber = bdCipherInfo.getReceiveNumber();
                cipherList = BdCipherInfoDao.getInstance().findAllByNumber(bdCipherInfo.getReceiveNumber());
                contact = ContactDao.getInstance().findByPhone(bdCipherInfo.getReceiveNumber());
            }


            //判断本地生成的北斗暗号
            if (bdCipherInfo.getSenderNumber().equals("生成的北斗暗号")) {
                if (!TextUtils.isEmpty(bdCipherInfo.getSendName())) {
                    titleView.setText("北斗暗号" + "(" + bdCipherInfo.getSenderName() + ")");
                }
            } else {
                if (contact != null) {
                    if (!TextUtils.isEmpty(contact.getNickname()))
                        titleView.setText("北斗暗号" + "(" + contact.getNickname() + ")");
                    else {
                        titleView.setText("北斗暗号" + "(" + contact.getPhone() + ")");
                    }

                    // 优先显示备注名
                    if (!TextUtils.isEmpty(contact.getRemarkName())) {
                        titleView.setText("北斗暗号" + "(" + contact.getRemarkName() + ")");
                    }
                }
            }
        }

        // contact may be null here, for generated records or numbers with no stored contact.
        adapter = new BdCipherChatAdapter(getActivity(), cipherList, contact, imageLoader);
        listView.setAdapter(adapter);


        // list item 长按事件
        listView.setOnItemLongClickListener(new CipherItemLongClickHandler(this));
    }

    //长按弹出对话框，可复制、删除、定位、加载

    public void showItemDialog(final BdCipherInfo bdCipherInfo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        TextView textView = new TextView(getActivity());
        builder.setView(textView);
        // The dialog is shown first, then its window content is replaced with the custom layout,
        // so the views below are looked up through the dialog.
        AlertDialog dialog = builder.show();
        dialog.getWindow().setContentView(R.layout.view_dialog_message_item);
        TextView copyTv = (TextView) dialog.findViewById(R.id.qz_dong_id_dialog_copy);
        dialog.findViewById(R.id.qz_dong_id_dialog_copy_and_delete_line);
        TextView deleteTv = (TextView) dialog.findViewById(R.id.qz_dong_id_dialog_delete);
        View line_delete_and_location = dialog.findViewById(R.id.qz_dong_id_dialog_delete_and_location_line);
        TextView locationTv = (TextView) dialog.findViewById(R.id.qz_dong_id_dialog_location);
        View line_loadBdCipher_and_location = dialog.findViewById(R.id.qz_dong_id_dialog_load_bd_cipher_and_location_line);
        TextView loadTv = (TextView) dialog.findViewById(R.id.qz_dong_id_dialog_load_bd_cipher);


        // Coordinates default to 0 when either string is null.
        double longitude = 0;
        double latitude = 0;
        if (bdCipherInfo.getLongitude() != null && bdCipherInfo.getLatitude() != null) {
            longitude = Double.valueOf(bdCipherInfo.getLongitude());
            latitude = Double.valueOf(bdCipherInfo.getLatitude());
        }


        // 0,0 is taken as "no location": a record without coordinates hides the location action
        // and its divider line.
        if (longitude == 0 && latitude == 0) {
            locationTv.setVisibility(View.GONE);
            line_delete_and_location.setVisibility(View.GONE);
        } else {
            locationTv.setVisibility(View.VISIBLE);
            line_delete_and_location.setVisibility(View.VISIBLE);
        }

        // 判断第一次被阅读过
        String  isLoaded = bdCipherInfo.getIsLoaded();
        // The load action is shown only when isLoaded is exactly "false"; null, empty or any other
        // value hides it.
        if(!TextUtils.isEmpty(isLoaded)) {
            if(isLoaded.equals("false")) {
                loadTv.setVisibility(View.VISIBLE);
                line_loadBdCipher_and_location.setVisibility(View.VISIBLE);
            }else{
                loadTv.setVisibility(View.GONE);
                line_loadBdCipher_and_location.setVisibility(View.GONE);
            }
         }else{
            loadTv.setVisibility(View.GONE);
            line_loadBdCipher_and_location.setVisibility(View.GONE);
        }
        // Each action listener receives the dialog as well as the record.
        copyTv.setOnClickListener(new CopyCipherListener(BdCipherItemActivity.this, bdCipherInfo, dialog));



        deleteTv.setOnClickListener(new DeleteCipherListener(BdCipherItemActivity.this, bdCipherInfo, dialog));


        locationTv.setOnClickListener(new NavigateToCipherListener(BdCipherItemActivity.this, bdCipherInfo, dialog));

        loadTv.setOnClickListener(new LoadCipherListener(BdCipherItemActivity.this, bdCipherInfo, dialog));

    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_bdcipher_item_view;
    }

    @Override
    protected void initView() {
        instance = this;
        // 初始化视图控件
        bindViews();
    }

    @Override
    protected void initData() {
        initList();
    }

    /**
     * 刷新View.
     */
    protected void refreshData() {
        // On the first onStart, initData has already set phoneNumber, so the query uses the peer
        // chosen in initList.
        String no = phoneNumber;
        cipherList = BdCipherInfoDao.getInstance().findAllByNumber(no);
        // An empty result posts nothing, so the adapter keeps whatever it showed before.
        if(cipherList != null && cipherList.size() > 0) {
            // CipherListReloader runs on the UI thread because it touches the list view.
            getActivity().runOnUiThread(new CipherListReloader(BdCipherItemActivity.this));
        }

    }


    // 重载onClick方法
    @Override
    public void onClick(View view) {
        // Search opens the cipher query screen; generate opens the cipher generation screen.
        switch (view.getId()) {
            case R.id.qz_dong_iv_bd_cipher_item_search_rl:
                startActivity(new Intent(this, CheckBDCipherActivity.class));
                break;
            case R.id.qz_dong_iv_bd_cipher_item_generate_rl:
                startActivity(new Intent(this, GenerateBDCipherActivity.class));
                break;
            default:
                break;
        }
    }


}
