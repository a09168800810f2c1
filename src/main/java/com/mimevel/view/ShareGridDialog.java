/*
 * Share dialog that builds its layout in code on create: a title over a grid of three fixed
 * targets, with an adapter built on this dialog. A tap looks up the target by position, and
 * shareTo then either shows a toast, opens an SMS intent or sends an ACTION_SEND intent. A handler
 * posts columnChecker every second so the column count follows rotation, with orientation holding
 * the last applied state. The constructor creates and registers the SDK client.
 */
package com.mimevel.view;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mimevel.MainApp;
import com.mimevel.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Share dialog that lists fixed targets in a grid and re-lays the grid when the screen turns.
 * Tapping a target copies the text to the clipboard before any send intent is launched.
 */
public class ShareGridDialog extends ProgressDialog implements AdapterView.OnItemClickListener {
    private com.tencent.mm.opensdk.openapi.IWXAPI wxApi;
    private LinearLayout layout;
    private TextView titleView;
    /**
     * Default text, which the constructor replaces with its text argument.
     */
    private String shareText = "分享了...哈哈";
    private String shareUrl;
    /**
     * Filled in initViews; grid positions index into this list.
     */
    List<ShareTarget> shareTargets;
    GridView gridView;
    /**
     * Screen density used to turn dp into pixels; set in initViews.
     */
    float density;
    /**
     * Bound to the looper of the thread that constructs the dialog, so columnChecker runs on that
     * thread.
     */
    Handler handler = new Handler();
    /**
     * Polls the orientation every second from onCreate until the dialog is dismissed; see
     * ShareDismissListener.
     */
    Runnable columnChecker = new ShareColumnUpdater(this);
    /**
     * The last applied orientation, 0 for portrait or 1 for landscape. columnChecker compares
     * against it to detect a turn.
     */
    int orientation;
    /**
     * Supplied by the caller; shareTo writes the share text to it.
     */
    private ClipboardManager clipboardManager;
    private ClipData clipData;

    public ShareGridDialog(Context context, String text, ClipboardManager clipboardManager) {
        super(context, R.style.shareDialogTheme);
        this.shareText = text;
        this.clipboardManager = clipboardManager;
        // 获取微信接口实例
        wxApi = com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");

        // 将该app注册到微信
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // Taps outside do not close the dialog; only back or an explicit cancel does.
        setCanceledOnTouchOutside(false);
    }

    /**
     * The order of checks matters. A target with a package must be installed first. The remaining
     * targets are matched by name, and anything else falls through to ACTION_SEND. An empty
     * packageName skips the install check and goes through the system chooser, with caption as its
     * title.
     */
    private void shareTo(Context context, String caption, String text, String imageUrl, ShareTarget target) {

        // For example, a target whose package is not installed only shows the install toast and
        // returns.
        if (!target.packageName.isEmpty() && !isAppInstalled(getContext(), target.packageName)) {
            Toast.makeText(getContext(), "请先安装" + target.name, Toast.LENGTH_SHORT).show();
        } else if (!target.name.isEmpty() && target.name.equals("短信")) {
            // Only the smsto: data is set: setType would clear it.
            Intent smsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("smsto:"));
            // The text goes in as the message body; smsto: carries no recipient, so the user picks
            // one.
            smsIntent.putExtra("sms_body", text);
            try {
                context.startActivity(smsIntent);
            } catch (Exception e) {
                Toast.makeText(getContext(), "未找到短信应用！", Toast.LENGTH_SHORT).show();
            }
        } else if (!target.name.isEmpty() && target.name.equals("驴讯通")) {
            MainApp.getInstance().showToast("功能陆续推出，敬请期待！");
        } else {
            // Targets with a package, and any other unnamed targets, reach this branch.
            Intent intent = new Intent(Intent.ACTION_SEND);
            // A null or empty path sends plain text. A path to an existing file sends that file as
            // a PNG stream.
            if (imageUrl != null && !imageUrl.equals("")) {
                File file = new File(imageUrl);
                if (file != null && file.exists() && file.isFile()) {
                    intent.setType("image/png");
                    Uri imageUri = Uri.fromFile(file);
                    intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                }
            } else {
                intent.setType("text/plain");
            }
            // The text is not attached to the send intent as an extra; this clipboard copy is how
            // it reaches the target app.
            clipData = ClipData.newPlainText("ClipboardString", text);
            clipboardManager.setPrimaryClip(clipData);
            MainApp.getInstance().showToast("已复制到粘贴板！");
            // Lets startActivity work when the context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (!target.packageName.isEmpty()) {
                // An explicit component opens that app's activity directly, without a chooser.
                intent.setComponent(new ComponentName(target.packageName, target.className));
                context.startActivity(intent);
            } else {
                // Reached only by targets with an empty package that are not handled by an earlier
                // branch.
                context.startActivity(Intent.createChooser(intent, caption));
            }
        }
    }

    // 返回0为竖屏，1为横屏
    public int getOrientation() {
        Point size = new Point();
        getWindow().getWindowManager().getDefaultDisplay().getSize(size);
        // A square display counts as portrait. For example, 1080x1920 gives 0 and 1920x1080 gives
        // 1.
        return (size.x <= size.y ? 0 : 1);
    }

    /**
     * Builds the view tree in code. It must run before setContentView in onCreate, which uses
     * layout. Sizes are in dp multiplied by density: at density 3.0, the 85dp columns are 255px
     * and the 10dp title margin is 30px.
     */
    void initViews(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        // density comes from the resources' display metrics, for example 3.0 on a 480dpi screen.
        density = context.getResources().getDisplayMetrics().density;

        // The order of adding is the grid order: position 0 is the first target added.
        shareTargets = new ArrayList<>();
        //构建分享的目标App
        shareTargets.add(new ShareTarget(this, "微信", R.mipmap.qz_dong_iv_logo_wechat, "com.tencent.mm.ui.LauncherUI", "com.tencent.mm"));
        shareTargets.add(new ShareTarget(this, "QQ", R.mipmap.qz_dong_iv_logo_qq, "com.tencent.mobileqq.activity.SplashActivity", "com.tencent.mobileqq"));
        shareTargets.add(new ShareTarget(this, "短信", R.mipmap.qz_dong_iv_logo_shortmessage, "", ""));

        layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.setBackgroundResource(R.drawable.qz_dong_iv_dialog_bg);

        //分享对话框的Title
        titleView = new TextView(context);
        titleView.setText("分享");
        // 18 is in sp, the default unit of setTextSize.
        titleView.setTextSize(18);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = (int) (10 * density);
        titleView.setLayoutParams(params);
        titleView.setTextColor(context.getResources().getColor(R.color.black));

        titleView.setGravity(Gravity.CENTER);
        layout.addView(titleView);

        //Grid View
        gridView = new GridView(context);
        gridView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        gridView.setGravity(Gravity.CENTER);
        // NO_STRETCH keeps each column at exactly 85dp, so the grid's width follows the column
        // count.
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setColumnWidth((int) (85 * density));
        gridView.setHorizontalScrollBarEnabled(false);
        gridView.setVerticalScrollBarEnabled(false);
        layout.addView(gridView);

    }

    public boolean isAppInstalled(Context context, String packagename) {
        boolean result = false;
        // Linear, case-insensitive scan of the installed packages. Returns false when the list is
        // empty or nothing matches.
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packageInfos.size(); i++) {
            String pn = packageInfos.get(i).packageName;
            if (pn.equalsIgnoreCase(packagename)) {
                result = true;
                break;
            }
        }
        return result;
    }

    @Override
    public void cancel() {
        super.cancel();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews fills layout and gridView, which the following lines use.
        initViews(getContext());
        setContentView(layout);

        // Centers the dialog window on the screen.
        getWindow().setGravity(Gravity.CENTER);
        // Four columns in portrait and six in landscape; ShareColumnUpdater uses the same counts.
        if (getOrientation() == 0) {
            orientation = 0;
            gridView.setNumColumns(4);
        } else {
            gridView.setNumColumns(6);
            orientation = 1;
        }
        gridView.setAdapter(new ShareGridAdapter(this));
        gridView.setOnItemClickListener(this);

        // Started here and stopped only by the dismiss listener set below.
        handler.postDelayed(columnChecker, 1000);

        setOnDismissListener(new ShareDismissListener(this));
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // position indexes shareTargets directly, because the adapter's getItem returns null.
        final ShareTarget shareTarget = shareTargets.get(position);
        // shareUrl fills shareTo's image-path parameter, and the caption titles the chooser when
        // one is used.
        shareTo(getContext(), "分享到...", shareText, shareUrl, shareTarget);
    }

    @Override
    public void show() {
        super.show();
    }
}
