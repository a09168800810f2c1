/*
 * Shows the tone names from userUtil as a list, checks the saved choice, and stores the checked
 * row when the right-hand button is tapped, then closes. The saved index is one less than the list
 * position: setItemChecked uses index + 1, and onClick saves position - 1.
 */
package com.mimevel.activity;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mimevel.MainApp;
import com.mimevel.R;

import java.util.List;

/**
 * Name: SelectSystemToneActivity
 * Description: 选择系统提示音activity
 */
public class SelectSystemToneActivity extends BaseActivity implements View.OnClickListener {
    public static SelectSystemToneActivity instance = null;

    private List<String> tones;
    private ListView toneList;

    private int selectedIndex;

    private void initViews() {
        this.tones = MainApp.getInstance().userUtil.getToneNames();
        this.selectedIndex = MainApp.getInstance().userUtil.getSelectedToneIndex();

        findViewById(R.id.qz_dong_id_select_system_tone_right_rl).setOnClickListener(this);
        this.toneList = (ListView) findViewById(R.id.qz_dong_id_select_system_tone_lv);
        this.toneList.setAdapter(new ArrayAdapter<String>(this, R.layout.listviewcell_for_single_choice, tones));
        // For example, a saved index of -1 checks row 0, and a saved index of 2 checks row 3.
        this.toneList.setItemChecked(selectedIndex + 1, true);
        this.toneList.setOnItemClickListener(new ToneItemClickListener(this));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_system_tone_view;
    }

    @Override
    protected void initView() {
        instance = this;
        initViews();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void refreshData() {

    }

    //region 点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qz_dong_id_select_system_tone_right_rl:
                // 保存设置
                MainApp.getInstance().userUtil.setSelectedToneIndex(this.toneList.getCheckedItemPosition() - 1);
                finish();
                break;
            default:
                break;
        }
    }
    //endregion
}
