/*
 * Login screen that checks the typed credentials, remembers the account in shared preferences, and
 * then picks a login route. With a network it runs a LoginTask. Without one and with
 * AppState.connectState at 0, it opens the Bluetooth device dialog, or first asks to turn
 * Bluetooth on. Otherwise it sends the credentials over the connected box through MessageHandler
 * and shows MainApp's shared statusView. Box replies arrive in onMessageSaved: status "0" stores
 * the credentials in MainApp and opens MainTabActivity. onCardFeedback toasts the send result, and
 * state is shared through MainApp and the static AppState fields.
 */
package com.mimevel.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mimevel.AppState;
import com.mimevel.MainApp;
import com.mimevel.R;
import com.mimevel.bluetooth.MessageHandler;
import com.mimevel.entity.UserMessage;
import com.mimevel.view.BleDeviceDialog;
import com.mimevel.view.LoadingDialog;
import com.mimevel.view.PlainLoadingDialog;
import com.mimevel.view.SimpleDialogListener;
import com.mimevel.view.SimpleProgressDialog;
import com.valledex.dto.CardFkxxDto;
import com.valledex.enums.SendResult;
import com.valledex.util.NetworkUtil;

import java.lang.reflect.Field;
import java.util.List;

public class LoginViewActivity extends BaseActivity implements View.OnClickListener {

    private EditText accountInput;
    private EditText passwordInput;
    private Button loginButton;
    private TextView registerText;
    /**
     * Built fresh in onClick each time login is pressed offline with no box connected and
     * Bluetooth turned off.
     */
    SimpleProgressDialog bluetoothDialog;
    SimpleProgressDialog pendingDialog;
    /**
     * Only created when the starting intent carries a non-empty "error" extra.
     */
    SimpleProgressDialog errorDialog;
    /**
     * Holds whichever of LoginTask or LoginBluetoothEnableTask was started last, so the loading
     * dialog's back key cancels that one.
     */
    AsyncTask loginTask;
    /**
     * Used by the dialog that asks to turn on Bluetooth.
     */
    SimpleDialogListener bluetoothListener = new LoginConfirmDialogListener(this);
    private SharedPreferences preferences;
    public PlainLoadingDialog loadingDialog;

    @Override
    public void onBoxConnected() {
        // Clears the shared AppState.active flag each time a box connection is reported to this
        // screen.
        AppState.active = false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_view;
    }

    private void startLogin(String username, String password) {
        // THREAD_POOL_EXECUTOR lets the task run in parallel instead of waiting behind other
        // AsyncTasks on the default serial executor.
        loginTask = new LoginTask(this, username, password).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected void initView() {
        preferences = MainApp.getInstance().getPreferences();

        RelativeLayout layout = (RelativeLayout) findViewById(R.id.qz_dong_id_login_rl);
        // Touching the background layout hides the soft keyboard, but only when one of the
        // reflective checks below passes.
        layout.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                List<InputMethodInfo> infos = ((InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE)).getInputMethodList();

                for (InputMethodInfo info : infos) {
                    if (AppState.debug) {
                        System.out.println("输入法=" + info.getServiceName());
                    }
                }

                // sys becomes true only if the manager's private "mService" object belongs to
                // package android.view.inputmethod; any reflection failure is swallowed and leaves
                // sys false.
                boolean sys = false;
                try {
                    InputMethodManager i
                            = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    Field mf = i.getClass().getDeclaredField("mService");
                    mf.setAccessible(true);
                    Object object = mf.get(i);
                    if (AppState.debug) {
                        System.out.println("输入法1="
                                + object.getClass().getPackage().getName().equals("android.view.inputmethod"));
                    }
                    if (object.getClass().getPackage().getName().equals("android.view.inputmethod")) {
                        sys = true;
                    }
                } catch (Exception ex) {
                }
                // The second lookup, through the private "mRealIMgr" field, is tried only when the
                // first did not set sys.
                if (!sys) {
                    try {
                        InputMethodManager i
                                = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        Field mf = i.getClass().getDeclaredField("mRealIMgr");
                        mf.setAccessible(true);
                        Object object = mf.get(i);
                        if (AppState.debug) {
                            System.out.println("输入法2="
                                    + object.getClass().getPackage().getName().equals("android.view.inputmethod"));
                        }
                        if (object.getClass().getPackage().getName().equals("android.view.inputmethod")) {
                            sys = true;
                        }
                    } catch (Exception ex) {
                    }
                }
                // When neither lookup succeeds, the keyboard is left as it is.
                if (sys) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                // Returning false leaves the touch unconsumed, so other handlers still receive it.
                return false;
            }

        });

        accountInput = (EditText) findViewById(R.id.qz_dong_id_login_et_account);
        passwordInput = (EditText) findViewById(R.id.qz_dong_id_login_et_password);
        loginButton = (Button) findViewById(R.id.qz_dong_id_login_button_login);
        registerText = (TextView) findViewById(R.id.qz_dong_id_login_tv_register);
        findViewById(R.id.qz_dong_id_login_tv_forget_password).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        MainApp.getInstance().statusView = new LoadingDialog(getActivity());
        // Returning true stops the dialog's own key handling, so cancelBoxConnection (on back) is
        // what closes it.
        MainApp.getInstance().statusView.setOnKeyListener(new LoginKeyListener(this));

        // Pre-fills the account saved by the last login attempt, or an empty string on first use.
        accountInput.setText(preferences.getString("loginAccount", ""));

        loadingDialog = new PlainLoadingDialog(getActivity());
        loadingDialog.setMessageText("登陆中，请稍后...");
        // On back, the current loginTask is cancelled with interruption and the dialog is closed;
        // returning false lets the default key handling run too.
        loadingDialog.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    loginTask.cancel(true);
                    loadingDialog.cancel();
                    MainApp.getInstance().showToast("登录已取消");
                }
                return false;
            }
        });

        loginButton.setOnClickListener(this);
        registerText.setOnClickListener(this);
        // A non-empty "error" extra means this screen was opened after the account signed in
        // elsewhere, so the notice dialog is shown at once.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("error"))) {
            errorDialog = new SimpleProgressDialog(getActivity());
            errorDialog.setMessage("您的账号已在其他地方登录！", 0);
            errorDialog.setCenterButton("确定", R.color.black);
            errorDialog.setListener(new LoginErrorDialogListener(this));
            errorDialog.show();
        }
    }

    @Override
    protected void refreshData() {
    }

    /**
     * Closes the status dialog if it is showing. Only when no box is connected (connectState 0)
     * does it also toast, reset statusDialogShown and disconnect the box.
     */
    public void cancelBoxConnection() {
        if (MainApp.getInstance().statusView != null && MainApp.getInstance().statusView.isShowing()) {
            MainApp.getInstance().statusView.cancel();
        }
        if (AppState.connectState == 0) {
            Toast.makeText(getActivity(), "连接已取消", Toast.LENGTH_SHORT).show();
            AppState.statusDialogShown = false;
            MainApp.getInstance().disconnectBox();
        }
    }

    @Override
    public void onMessageSaved(UserMessage message) {
        if (MainApp.getInstance().statusView != null && MainApp.getInstance().statusView.isShowing()) {
            MainApp.getInstance().statusView.cancel();
        }
        // Status type "0" is the success path; any other value only shows the message content, if
        // there is any.
        System.out.println(message.getStringDataStatusType());
        if (message.getStringDataStatusType().equals("0")) {
            if (!TextUtils.isEmpty(message.getContent())) {
                MainApp.getInstance().showToast(message.getContent());
            }
            // 保存账号和密码信息
            String account = accountInput.getText().toString().trim();
            String password = passwordInput.getText().toString().trim();
            MainApp.getInstance().setUsername(account);
            MainApp.getInstance().setPassword(password);
            startActivity(new Intent(getActivity(), MainTabActivity.class));
            finish();
        } else {
            if (!TextUtils.isEmpty(message.getContent())) {
                MainApp.getInstance().showToast(message.getContent());
            }
        }
    }

    @Override
    public void onCardFeedback(CardFkxxDto feedback) {
        if (feedback != null) {
            // A failed send closes the status dialog; a successful one leaves it open, and both
            // cases toast the enum's message.
            if (feedback.getFkxxType() != SendResult.SUCCESS) {
                MainApp.getInstance().showToast(feedback.getFkxxType().getMessage());
                if (MainApp.getInstance().statusView != null && MainApp.getInstance().statusView.isShowing()) {
                    MainApp.getInstance().statusView.cancel();
                }
            } else {
                MainApp.getInstance().showToast(feedback.getFkxxType().getMessage());
            }
        }
    }

    final void enableBluetooth() {
        // Stored in loginTask as well, so the loading dialog's back handler cancels this task
        // instead of a network login.
        loginTask = new LoginBluetoothEnableTask(this).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR);
    }

    final void showConnectingDialog() {
        MainApp.getInstance().alertDialog = new BleDeviceDialog(getActivity());
        MainApp.getInstance().alertDialog.show();
    }

    @Override
    public void onClick(View v) {
        String username;
        String password;
        switch (v.getId()) {
            case R.id.qz_dong_id_login_button_login:
                username = accountInput.getText().toString().trim();
                password = passwordInput.getText().toString().trim();
                // Checks run in order and stop at the first failure: "1380013800" has 10 digits
                // and fails the length-11 check, and a 5-character password fails the 6-12 range.
                if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
                    MainApp.getInstance().showToast("账号和密码不能为空！");
                    return;
                }
                if (username.length() != 11) {
                    MainApp.getInstance().showToast("手机号码格式不正确！");
                    return;
                }
                if (password.length() < 6 || password.length() > 12) {
                    MainApp.getInstance().showToast("密码长度为6-12位！");
                    return;
                }
                // 当前无网络连接时保存账号和密码
                if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                    AppState.loginUsername = username;
                    AppState.loginPassword = password;
                }
                // 记住账号
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("loginAccount", username);
                editor.commit();
                // 网络连接正常时直接联网登录
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    startLogin(username, password);
                } else if (AppState.connectState == 0) {
                    if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                        showConnectingDialog();
                    } else {
                        bluetoothDialog = new SimpleProgressDialog(getActivity());
                        bluetoothDialog.setTitle("权限提醒");
                        bluetoothDialog.setMessage("将开启蓝牙以连接北斗盒子设备登陆！", 0);
                        // 20 * 1000 gives a 20000 ms timer on the refuse button; the choice is
                        // handled by bluetoothListener.
                        bluetoothDialog.setConfirmButton("拒绝（20）", R.color.link_cell_font, 20 * 1000);
                        bluetoothDialog.setCancelButton("允许", R.color.dialog_text);
                        bluetoothDialog.setListener(bluetoothListener);
                        bluetoothDialog.show();
                    }
                } else {
                    // The next message id is turned into a String by concatenating it with an
                    // empty string before the credentials are sent over the box.
                    MessageHandler.getInstance().sendText(MainApp.getInstance().nextMessageId() + "", username, password);
                    // Marks the pending login as box-sent and stores the credentials in MainApp
                    // before the reply comes back in onMessageSaved.
                    AppState.codeLogin = true;
                    MainApp.getInstance().setUsername(username);
                    MainApp.getInstance().setPassword(password);
                    MainApp.getInstance().statusView.setMessageText("正在发送登陆指令...");
                    MainApp.getInstance().statusView.show();
                }
                break;
            case R.id.qz_dong_id_login_tv_register:
                startActivity(new Intent(getActivity(), RegisterViewActivity.class));
                break;
            case R.id.qz_dong_id_login_tv_forget_password:
                startActivity(new Intent(this, ForgetPasswordActivity.class));
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //判断是否按了返回键
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Back sends the whole task to the background, and the event is still passed to super
            // afterwards.
            moveTaskToBack(true);
        }
        return super.onKeyDown(keyCode, event);
    }
}
