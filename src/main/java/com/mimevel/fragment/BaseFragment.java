/*
 * Common base for the app's tab fragments. It inflates a layout once and reuses it, ties each
 * fragment to its hosting activity for back handling, and subscribes the fragment to message and
 * result callbacks while it is started. Subclasses supply the layout id, bind views in initViews
 * and load content in refreshData, which runs on every resume. The lifecycle order is onCreate
 * (input manager and back handler), onCreateView (inflation on the first call only), onStart
 * (register listeners), onResume (select and refresh), then onStop (unregister). All callback
 * methods are empty defaults, so subclasses override only the events they handle.
 */
package com.mimevel.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.mimevel.MainApp;
import com.mimevel.activity.MainTabActivity;
import com.mimevel.bluetooth.MessageCallback;
import com.mimevel.bluetooth.MessageHandler;
import com.mimevel.bluetooth.ResultCallback;
import com.mimevel.dto.result.AddressDto;
import com.mimevel.dto.result.UserInfoDto;
import com.mimevel.dto.result.WeatherDailyDto;
import com.mimevel.entity.UserMessage;
import com.valledex.dto.CardFkxxDto;
import com.valledex.dto.CardInfoDto;
import com.valledex.dto.CardZdxxDto;
import com.valledex.dto.CardZdxxDto2;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Implements both callback interfaces with no-op bodies. The fragment sits in
 * MessageHandler.listeners and MainApp.messageListeners only between onStart and onStop.
 */
public abstract class BaseFragment extends Fragment implements MessageCallback, ResultCallback {
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * A Handler built with no arguments binds to the looper of the thread that constructs the
     * fragment.
     */
    protected Handler handler = new Handler();
    public InputMethodManager inputMethodManager;
    /**
     * Inflated once and kept across view re-creation, so the same widgets and their listeners
     * survive when the fragment is detached and reattached.
     */
    protected View rootView;
    /**
     * FriendFragment always answers false here, and SettingFragment answers from its backAllowed
     * flag.
     */
    public abstract boolean isBackBlocked();

    /**
     * Assigned in onCreate from the hosting activity and used in onResume. A host that lacks the
     * interface therefore fails in onCreate, before any use.
     */
    protected BackHandledInterface backHandler;

    public MainTabActivity getMainActivity() {
        return (MainTabActivity) getActivity();
    }

    /**
     * 获取layout id方法
     */
    protected abstract int getLayoutId();

    /**
     * 视图绑定
     */
    protected abstract void initViews();

    /**
     * 视图创建后调用方法
     */
    protected abstract void afterViewCreated();

    /**
     * 刷新数据方法
     */
    public abstract void refreshData();

    public void hideKeyboard() {
        // Only exactly SOFT_INPUT_STATE_HIDDEN is skipped; with adjust flags combined the value
        // differs and the hide still runs. Without a focused view there is no window token to hide
        // from.
        if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN &&
                getActivity().getCurrentFocus() != null) {
            // Uses the focused view's window token. HIDE_NOT_ALWAYS leaves open a keyboard that
            // the user explicitly forced open.
            inputMethodManager.hideSoftInputFromWindow(
                    getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Final, so subclasses hook in through getLayoutId, initViews and afterViewCreated instead of
     * overriding view creation.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // 根视图只创建一次，之后复用
        if (rootView == null) {
            // Inflated with a null parent, so the root tag's layout attributes are not resolved
            // against the container. initViews then afterViewCreated run once per fragment
            // instance, in that order, because both expect rootView to exist.
            rootView = inflater.inflate(getLayoutId(), null);
            initViews();
            afterViewCreated();
        }

        // A reused rootView can still be attached to the container from the previous view
        // lifecycle. It is detached first, because adding a view that already has a parent throws
        // IllegalStateException.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;

    }

    /**
     * Empty defaults for every callback; subclasses override only the ones they need.
     */
    @Override
    public void onAddress(AddressDto address) {

    }

    @Override
    public void onUserInfo(UserInfoDto userInfo, boolean openProfile) {

    }

    @Override
    public void onWeather(WeatherDailyDto weather) {

    }

    @Override
    public void onUserMessage(UserMessage userMessage) {

    }

    @Override
    public void onCardFeedback(CardFkxxDto cardFeedback) {

    }

    @Override
    public void onCardInfo(CardInfoDto cardInfo) {

    }

    @Override
    public void onTerminalInfo(CardZdxxDto bdboxInfo) {

    }

    @Override
    public void onTerminalInfo2(CardZdxxDto2 bdboxInfo) {

    }

    @Override
    public void onReportParams(String main, String sub) {

    }

    @Override
    public void onMessageSaved(UserMessage userMessage) {

    }

    @Override
    public void onFailure(String errorMessage) {

    }

    @Override
    public void onSosParams(String main, String sub) {

    }

    @Override
    public void onSosTimer() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the activity to be attached already, since getActivity() supplies the system
        // service.
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
        //　初始化接口
        if (!(getActivity() instanceof BackHandledInterface)) {
            // Throwing here surfaces a wrong host at creation time, before onResume would call
            // backHandler.
            throw new ClassCastException("Hosting Activity must implement BackHandledInterface");
        } else {
            /*
                 * 获得Fragment对应Activity
                 */
            this.backHandler = (BackHandledInterface) getActivity();
        }
    }

    @Override
    public void onDone(boolean success) {

    }

    @Override
    public void onLoginRefused() {

    }

    @Override
    public void onBluetoothName(String name) {

    }

    @Override
    public void onBoxDisconnected() {

    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onLoadEnd() {

    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume marks this fragment as the host's selected one and then reloads its data.
        // refreshData must therefore tolerate repeated calls, and it runs after onCreateView has
        // bound the views.
        this.backHandler.setSelectedFragment(this);
        refreshData();
    }

    @Override
    public void onTimeout() {

    }
    @Override
    public void onBoxConnected() {
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with removal in onStop, so this fragment receives callbacks only
        // while it is started.
        MessageHandler.listeners.add(this);
        MainApp.messageListeners.add(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        MessageHandler.listeners.remove(this);
        MainApp.messageListeners.remove(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
