/*
 * Base class for the app's screens. The final onCreate sets the layout, looks up the input method
 * service, then calls initView, initData and initClipboard in that order; subclasses supply the
 * layout id and the init and refresh hooks. Between onResume and onPause the screen is registered
 * in MessageHandler.listeners and MainApp.messageListeners, so Bluetooth and message callbacks
 * reach it only while it is resumed; every callback here does nothing unless a subclass overrides
 * it. On a resume flagged by AppState.appInBackground, clipboard text containing the cipher marker
 * opens a BdCipherDialog. onStart calls refreshData and then setLoading(true).
 */
package com.mimevel.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.mimevel.AppState;
import com.mimevel.MainApp;
import com.mimevel.R;
import com.mimevel.bluetooth.MessageCallback;
import com.mimevel.bluetooth.MessageHandler;
import com.mimevel.bluetooth.ResultCallback;
import com.mimevel.dto.result.AddressDto;
import com.mimevel.dto.result.UserInfoDto;
import com.mimevel.dto.result.WeatherDailyDto;
import com.mimevel.entity.UserMessage;
import com.mimevel.view.BdCipherDialog;
import com.mimevel.view.RightExtendPopup;
import com.valledex.dto.CardFkxxDto;
import com.valledex.dto.CardInfoDto;
import com.valledex.dto.CardZdxxDto;
import com.valledex.dto.CardZdxxDto2;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 基类。
 */
public abstract class BaseActivity extends FragmentActivity implements MessageCallback, ResultCallback {

    /** 主线程Handler */
    protected Handler handler = new Handler();
    /**
     * Shared loader instance that subclasses pass on, for example to the list adapter in
     * BdCipherItemActivity.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /** 右上角悬浮菜单 */
    private View.OnClickListener moreClickListener = new PopupMenuClickListener(BaseActivity.this);
    /**
     * Replaced by a new popup on every right_extend call.
     */
    RightExtendPopup popupWindow;
    // 判断剪贴板内容
    public ClipboardManager clipboardManager;

    /**
     * Assigned in onCreate before initView runs; hideKeyboard and therefore finish depend on it.
     */
    public InputMethodManager inputMethodManager;


    /**
     * Each callback below has an empty default, so a subclass overrides only the events it needs.
     */
    @Override
    public void onBoxConnected() {
    }

    @Override
    public void onLoadStart() {
    }

    @Override
    public void onLoadEnd() {
    }

    @Override
    public void onFailure(String info) {
    }

    @Override
    public void onBluetoothName(String name) {
    }

    @Override
    public void onWeather(WeatherDailyDto weather) {
    }

    @Override
    public void onEmpty() {
    }

    @Override
    public void onTimeout() {
    }

    @Override
    public void onDone(boolean bool) {
    }

    @Override
    public void onBoxDisconnected() {
    }

    @Override
    public void onUserMessage(UserMessage message) {
    }

    @Override
    public void onReportParams(String main, String sub) {
    }

    @Override
    public void onMessageSaved(UserMessage message) {
    }

    @Override
    public void onAddress(AddressDto address) {
    }

    @Override
    public void onCardFeedback(CardFkxxDto dto) {
    }

    @Override
    public void onCardInfo(CardInfoDto dto) {
    }

    @Override
    public void onSosParams(String main, String sub) {
    }

    @Override
    public void onTerminalInfo(CardZdxxDto dto) {
    }

    @Override
    public void onTerminalInfo2(CardZdxxDto2 dto) {
    }

    @Override
    public void onSosTimer() {
    }

    @Override
    public void onRetry() {
    }

    @Override
    public void onUserInfo(UserInfoDto userInfo, boolean openProfile) {

    }

    @Override
    public void onLoginRefused() {

    }

    /**
     * 获取布局Id.
     */
    protected abstract int getLayoutId();

    /**
     * 完成视图初始化。
     */
    protected abstract void initView();

    /**
     * 完成数据初始化。
     */
    protected abstract void initData();

    /**
     * 刷新视图。
     */
    protected abstract void refreshData();

    /**
     * 显示或隐藏加载中
     *
     * @param bool 是否显示加载等待
     */
    protected void setLoading(boolean bool) {
    }

    /**
     * 在UI线程显示Toast.
     */
    protected void toastOnUi(String msg) {
        // ToastRunnable is posted through runOnUiThread, so this can be called from worker
        // threads; on the UI thread it runs at once.
        runOnUiThread(new ToastRunnable(BaseActivity.this, msg));
    }

    /**
     * 返回。
     *
     * @param v View对象
     */
    public void back(View v) {
        // Meant as a layout onClick handler; it goes through the overridden finish, so the
        // keyboard is hidden first.
        finish();
    }

    /**
     * 获取Activity实例。
     */
    public Activity getActivity() {
        // Returns the activity itself, used where a Context or Activity is needed inside listeners
        // and dialogs.
        return this;
    }

    /**
     * 初始化剪贴板
     */
    private void initClipboard() {
        clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
    }

    /**
     * 隐藏软键盘
     */
    public void hideKeyboard() {
        // Does nothing when the window's soft input mode is the hidden state or nothing has focus,
        // because there is no window token to hide from.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(
                        getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void finish() {
        // Hides the keyboard while the focused view still has a window token.
        hideKeyboard();
        super.finish();
    }

    @Override
    final protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // 视图初始化
        initView();
        initData();
        // 初始化剪贴板
        initClipboard();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removal here pairs with the additions in onResume, so a paused screen stops receiving
        // callbacks.
        MessageHandler.listeners.remove(this);
        MainApp.messageListeners.remove(this);
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Registered on every resume and removed on every pause, so each resumed screen is
        // registered once.
        MessageHandler.listeners.add(this);
        MainApp.messageListeners.add(this);

        //剪贴板检查
        try {
            // The clipboard is read only when the background flag is set; the flag is cleared at
            // the end of this method in every case.
            if (AppState.appInBackground) {
                //获取剪贴板管理器：
                ClipData clipData = clipboardManager.getPrimaryClip();
                if (clipData != null) {
                    ClipDescription clipDescription = clipData.getDescription();
                    //检查剪贴板是否有内容，是否是文本
                    if (clipData.getItemCount() > 0 && clipDescription.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                        ClipData.Item item = clipData.getItemAt(0);
                        if (item.getText() != null) {
                            // Only the first clip item is used, and only when it is plain text.
                            AppState.clipboardText = String.valueOf(item.getText());
                        }
                    }
                }

                // For clipboard text "…【北斗暗号：123456】", splitting on the full-width colon gives
                // "123456】" as the second part, and its first six characters "123456" become the
                // code passed to the dialog.
                if (!AppState.clipboardText.equals("")) {

                    if (AppState.clipboardText.contains("【北斗暗号：")) {
                        String s = AppState.clipboardText;
                        String[] sources = s.split("：");
                        String no = sources[1].substring(0, 6);
                        new BdCipherDialog(getActivity(), no).show();
                        // Replaces the clipboard with empty text so the same code does not open
                        // the dialog again on a later check.
                        ClipData cdata = ClipData.newPlainText("ClipboardString", "");
                        clipboardManager.setPrimaryClip(cdata);
                    }
                    // Cleared whether or not the marker was found, so old text is not handled
                    // twice.
                    AppState.clipboardText = "";
                }
            }
        } catch (Exception e) {
            // Any exception in the clipboard check, such as a code part shorter than six
            // characters, is printed and skipped; the flag below is still reset.
            e.printStackTrace();
        }

        // 防止每次resume都检测剪贴板，之后需要时再打开
        AppState.appInBackground = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs after onCreate and again on each return from the stopped state, so
        // subclasses reload their data each time. The base setLoading does nothing.
        refreshData();
        setLoading(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 右上角悬浮菜单弹出
     *
     * @param view
     */
    public void right_extend(View view) {

        // Dims the whole window to half opacity while the popup is shown; the dismiss listener
        // registered below receives this activity.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.5f;
        getActivity().getWindow().setAttributes(lp);
        popupWindow = new RightExtendPopup(getActivity(), moreClickListener);
        // Anchored under the title bar's "more" view, so the calling screen's layout must contain
        // that id.
        popupWindow.showAsDropDown(getActivity().findViewById(
                R.id.qz_dong_id_main_tab_title_more), 0, 0);
        popupWindow.update();
        // 监听弹窗关闭
        popupWindow.setOnDismissListener(new PopupAlphaRestoreListener(this));
    }
}
