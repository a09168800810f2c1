/*
 * Lists friend-add requests stored locally through AddRequestRecordDao, and shows an empty-state
 * layout instead when there are none. initData loads all records and hands them to a
 * NewFriendAdapter. Scroll, click and long-click handling live in separate listener classes that
 * receive this activity. On resume the screen clears the new-friend flag in preferences and tells
 * MainTabActivity's badge handler to update, and the title button leads to AddContactActivity.
 */
package com.mimevel.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.mimevel.MainApp;
import com.mimevel.R;
import com.mimevel.adapter.NewFriendAdapter;
import com.mimevel.dao.AddRequestRecordDao;
import com.mimevel.entity.AddRequestRecord;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.List;

public class NewFriendActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Public static handle, set in initView.
     */
    public static NewFriendActivity instance = null;// 页面实例
    // 组件
    private RelativeLayout titleRightLayout;//添加好友按钮
    LinearLayout emptyLayout;//数据为空时显示的布局
    ListView listView;// 新朋友列表
    // 数据
    List<AddRequestRecord> requests;// 新朋友界面的数据
    NewFriendAdapter adapter;// 新的朋友界面的数据适配器

    /**
     * <p>
     * 初始化组件
     * </p>
     * 功能详述:
     */
    private void initViews() {
        titleRightLayout = (RelativeLayout) findViewById(R.id.qz_dong_id_new_friend_title_right_rl);

        emptyLayout = (LinearLayout) findViewById(R.id.qz_dong_id_without_new_friend_ll);//空的布局
        listView = (ListView) findViewById(R.id.qz_dong_id_new_friend_lv);

        titleRightLayout.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_friend_view;
    }

    @Override
    public void onRetry() {
        refreshData();
    }

    @Override
    protected void initView() {

        instance = this;
        initViews();
    }

    @Override
    protected void initData() {
        // A null or empty result hides the list and shows the empty layout.
        requests = AddRequestRecordDao.getInstance().findAll();
        if (null == requests || requests.size() <= 0) {
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
        // The adapter is built even with no records, using whatever findAll returned.
        initListView();

    }

    @Override
    protected void refreshData() {
        // Reloading is done by NewFriendLoadRunnable on the UI thread; onRetry also comes through
        // here.
        runOnUiThread(new NewFriendLoadRunnable(this));
    }

    public void initListView() {

        listView.setOnScrollListener(new NewFriendScrollListener(this));//监听界面的滑动

        adapter = new NewFriendAdapter(imageLoader, this, requests);
        listView.setAdapter(adapter);//构建数据适配器及绑定数据源
        listView.setOnItemClickListener(new NewFriendItemClickListener(this));//监听点击事件
        listView.setOnItemLongClickListener(new NewFriendItemLongClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes this screen when the returning activity sets result to true; a missing extra
        // counts as false.
        if (data != null && data.getBooleanExtra("result", false))
            finish();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.qz_dong_id_new_friend_title_right_rl:
                startActivity(new Intent(this, AddContactActivity.class));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Marks new-friend notices as seen; apply writes to disk in the background.
            SharedPreferences.Editor editor = MainApp.getInstance().getPreferences().edit();
            editor.putBoolean("newFriend", false);
            editor.apply();
            // The message is built from badgeHandler so it is delivered to that handler.
            Message message = MainTabActivity.instance.badgeHandler.obtainMessage();
            //设置消息的标记，通过标记来判断显示哪个未读消息
            message.arg1 = 2;
            MainTabActivity.instance.badgeHandler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }
}
