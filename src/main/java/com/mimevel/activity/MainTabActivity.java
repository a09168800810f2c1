/*
 * Main tabbed screen opened after login: a ViewPager of four fragments paired with a RadioGroup,
 * kept in sync through TabCheckedListener and TabPageChangeListener. initView publishes the
 * activity and pager in static fields, then starts openfire, registers the network and key
 * receivers, sets up the WeChat API and gets the location service. The two receivers are
 * unregistered in onDestroy. initData opens the database and loads user info with the credentials
 * stored in MainApp by the login screen. Back presses first ask the fragment last passed to
 * setSelectedFragment whether they are blocked.
 */
package com.mimevel.activity;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mimevel.MainApp;
import com.mimevel.R;
import com.mimevel.dto.result.UserInfoDto;
import com.mimevel.fragment.BackHandledInterface;
import com.mimevel.fragment.BaseFragment;
import com.mimevel.fragment.FriendFragment;
import com.mimevel.fragment.HomeFragment;
import com.mimevel.fragment.MessageFragment;
import com.mimevel.fragment.SettingFragment;
import com.mimevel.util.NetworkChangeReceiver;
import com.mimevel.util.OnKeyDownReceiver;

import java.util.ArrayList;
import java.util.List;

public class MainTabActivity extends BaseActivity implements View.OnClickListener,
        BackHandledInterface {

    /**
     * Static and replaced on every registerWeChat call.
     */
    public static com.tencent.mm.opensdk.openapi.IWXAPI wxApi;
    public static ViewPager viewPager;
    /**
     * Static reference assigned in initView.
     */
    public static MainTabActivity instance = null;
    private LocationManager locationManager;
    int selectedIndex;
    /**
     * Stays null until setSelectedFragment runs, and in that case back presses are never blocked.
     */
    private BaseFragment backPressHandler;
    private RadioGroup tabGroup;
    RadioButton homeTab;
    RadioButton friendTab;
    RadioButton messageTab;
    RadioButton settingTab;
    TextView unreadText;
    TextView newFriendText;
    List<Fragment> fragments;

    public Handler badgeHandler = new MainTabHandler(this);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_tab;
    }

    public void showUnreadCount(int unreadCount) {
        // Runs here on the UI thread, so badge updates apply in the order they were asked for.
        new UnreadBadgePoster(this, unreadCount).run();
    }

    private void initTabViews() {
        unreadText = (TextView) findViewById(R.id.qz_dong_id_main_tab_imageview_unread);
        newFriendText = (TextView) findViewById(R.id.qz_dong_id_main_tab_iv_new_friend);
        // Add order gives home, message, friend and setting the list indices 0 to 3.
        fragments = new ArrayList<>();
        fragments.add(new HomeFragment());
        fragments.add(new MessageFragment());
        fragments.add(new FriendFragment());
        fragments.add(new SettingFragment());
        tabGroup = (RadioGroup) findViewById(R.id.qz_dong_id_main_tab_radiogroup);
        homeTab = (RadioButton) findViewById(R.id.qz_dong_id_main_tab_radiobutton_title_home);
        homeTab.setOnClickListener(this);
        messageTab = (RadioButton) findViewById(R.id.qz_dong_id_main_tab_radiobutton_title_message);
        messageTab.setOnClickListener(this);
        friendTab = (RadioButton) findViewById(R.id.qz_dong_id_main_tab_radiobutton_title_friend);
        friendTab.setOnClickListener(this);
        settingTab = (RadioButton) findViewById(R.id.qz_dong_id_main_tab_radiobutton_title_setting);
        settingTab.setOnClickListener(this);

        tabGroup.setOnCheckedChangeListener(new TabCheckedListener(this));
    }

    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.qz_dong_id_main_tab_viewpager);
        // initTabViews runs before the adapter is built, so the fragments list and tab buttons
        // already exist when the adapter is attached.
        initTabViews();
        viewPager.setAdapter(new TabPagerAdapter(this, getSupportFragmentManager()));
        viewPager.setCurrentItem(0);
        // 设置缓存页数
        viewPager.setOffscreenPageLimit(4);
        viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
    }

    private void initNetworkReceiver() {
        // getInstance with this activity is called before the argument-less register, so register
        // has a receiver to act on.
        NetworkChangeReceiver.getInstance(this);
        NetworkChangeReceiver.register();
    }

    private void initKeyDownReceiver() {
        OnKeyDownReceiver.getInstance(this);
        OnKeyDownReceiver.register();
    }

    private void registerWeChat() {
        wxApi = com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    private void initLocation() {
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    protected void initView() {
        instance = this;
        // 初始化openfire
        MainApp.getInstance().initOpenFire();
        // 注册网络监听器
        initNetworkReceiver();
        // 注册按键监听器
        initKeyDownReceiver();
        // 初始化Tab页签
        initViewPager();
        // 注册微信接口
        registerWeChat();
        // 初始化位置服务
        initLocation();
    }

    @Override
    protected void initData() {
        // 加载数据库
        MainApp.getInstance().getDatabase();
        // 加载登陆用户信息
        MainApp.getInstance().loadUserInfo(MainApp.getInstance().getUsername(),
                MainApp.getInstance().getPassword(), false);
    }

    @Override
    protected void refreshData() {

    }

    @Override
    public void onBackPressed() {
        // Back is handled here only when no fragment blocks it: an empty back stack sends the task
        // to the background instead of finishing, otherwise the top entry is popped.
        if (backPressHandler == null
                || !backPressHandler.isBackBlocked()) {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                moveTaskToBack(true);
            } else {
                getSupportFragmentManager().popBackStack();
            }
        }
    }

    public void showNewFriendBadge() {
        // Starts a new thread on every call.
        new NewFriendThread(this).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.out.println("*************** MainTabActivity Destroy ****************");
        // Pairs with the registrations made in initView.
        NetworkChangeReceiver.unregister();
        OnKeyDownReceiver.unregister();
    }

    @Override
    public void onUserInfo(UserInfoDto userInfo, boolean openProfile) {
        // 打开用户个人资料界面
        if (openProfile) {
            Intent intent = new Intent(getActivity(),
                    MyInformationActivity.class);
            // The DTO travels under the "userInfo" key for MyInformationActivity.
            intent.putExtra("userInfo", userInfo);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        // Tab clicks do nothing here; page switching goes through the RadioGroup's
        // TabCheckedListener.
        switch (v.getId()) {
            case R.id.qz_dong_id_main_tab_radiobutton_title_home:
                break;
            case R.id.qz_dong_id_main_tab_radiobutton_title_message:
                break;
            case R.id.qz_dong_id_main_tab_radiobutton_title_friend:
                break;
            case R.id.qz_dong_id_main_tab_radiobutton_title_setting:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void setSelectedFragment(BaseFragment selectedFragment) {
        // Replaces the back handler, so only the most recently reported fragment can block back
        // presses.
        this.backPressHandler = selectedFragment;
    }
}
