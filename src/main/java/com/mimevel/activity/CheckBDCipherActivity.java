/*
 * Cipher query screen. Tapping search trims the typed code, requires exactly six characters and a
 * network connection, and then opens a BdCipherDialog with that code; any other case shows a toast
 * instead.
 */
package com.mimevel.activity;

import android.view.View;
import android.widget.EditText;

import com.mimevel.MainApp;
import com.mimevel.R;
import com.mimevel.view.BdCipherDialog;
import com.valledex.util.NetworkUtil;

/**
 * 北斗暗号查询页面
 */
public class CheckBDCipherActivity extends BaseActivity implements
        View.OnClickListener {



    /**
     * Set in initView; holds the most recently created instance of this screen.
     */
    public static CheckBDCipherActivity instance = null;

    EditText searchEditText;


    /**
     * 初始化视图控件
     */
    private void bindViews() {

        searchEditText = (EditText) findViewById(R.id.qz_dong_id_check_bd_cipher_et_search);
        findViewById(R.id.qz_dong_id_check_bd_cipher_btn_search).setOnClickListener(this);
        // CipherTextWatcher receives this activity and is notified of every edit to the search
        // field.
        searchEditText.addTextChangedListener(new CipherTextWatcher(this));
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_check_bd_cipher_view;
    }

    @Override
    protected void initView() {
        instance = this;
        // 初始化视图控件
        bindViews();
    }

    @Override
    protected void initData() {

    }

    /**
     * 刷新View.
     */
    protected void refreshData() {

    }




    // 重载onClick方法
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.qz_dong_id_check_bd_cipher_btn_search:
                // 查询

                String no = searchEditText.getText().toString().trim();
                // Length is checked after trimming, so " 12345 " becomes "12345" (five characters)
                // and is rejected.
                if (no.length() != 6) {
                    MainApp.getInstance().showToast("北斗暗号长度不正确！");
                } else {
                    // The dialog opens only while a network is available; otherwise a
                    // network-unavailable toast is shown.
                    if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
                        new BdCipherDialog(getActivity(), no).show();
                    } else {
                        MainApp.getInstance().showToast(getString(R.string.qz_dong_string_main_network_unavailable));
                    }
                }

                break;
            default:
                break;
        }
    }


}
