/*
 * The constructor inflates the layout and fills it from the given info at once, but the content
 * reaches the window only in show, after AlertDialog has set up its own. Tapping outside does not
 * close it. The share row hands the tap to BdCipherShareClickListener, which is given this dialog.
 * show sizes the window to 90% of the screen width.
 */
package com.mimevel.view;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mimevel.R;
import com.mimevel.entity.BdCipherInfo;
import com.valledex.util.TimeUtil;

/**
 * Read-only dialog that shows the fields of a BdCipherInfo. Its share row calls the listener
 * passed to setListener.
 */
public class GeneratedBdCipherDialog extends AlertDialog {
    /**
     * Inflated without a parent and held until show installs it.
     */
    private View contentView;
    private TextView sendNameView;
    private TextView longitudeView;
    private TextView latitudeView;
    private TextView remarkView;
    private TextView cipherCodeView;

    private Context context;
    private BdCipherInfo cipherInfo;

    /**
     * Package-private, so the share click listener in this package can reach it; it is null until
     * setListener is called.
     */
    BdCipherShareListener listener;

    public GeneratedBdCipherDialog(Context context, BdCipherInfo info) {
        super(context);
        this.context = context;
        this.cipherInfo = info;
        // Views are filled once here, so info must be non-null and fully set at construction.
        // Later changes to it are not shown.
        bindViews();
        this.setCanceledOnTouchOutside(false);  //点击其他地方
    }

    public void bindViews() {
        // With a null root, the layout's own root size params are dropped; the width set in show
        // takes their place.
        contentView = LayoutInflater.from(context)
                .inflate(R.layout.dialog_generate_bd_cipher, null);

        sendNameView = (TextView) contentView.findViewById(R.id.qz_dong_id_dialog_generate_bd_cipher_tv_iam_result);
        longitudeView = (TextView) contentView.findViewById(R.id.qz_dong_id_dialog_generate_bd_cipher_tv_longitude_result);
        latitudeView = (TextView) contentView.findViewById(R.id.qz_dong_id_dialog_generate_bd_cipher_tv_latitude_result);
        remarkView = (TextView) contentView.findViewById(R.id.qz_dong_id_dialog_generate_bd_cipher_tv_remark_message_result);
        cipherCodeView = (TextView) contentView.findViewById(R.id.qz_dong_id_dialog_generate_bd_cipher_tv_bd_cipher_code_result);
        // The click listener holds this dialog, so listener is looked up at tap time rather than
        // now.
        contentView.findViewById(R.id.qz_dong_id_dialog_generate_bd_cipher_share_rl).setOnClickListener(new BdCipherShareClickListener(this));

        sendNameView.setText(cipherInfo.getSendName());
        // Coordinates are stored as strings. Double.valueOf throws on null or non-numeric text.
        longitudeView.setText(TimeUtil.formatDegrees(Double.valueOf(cipherInfo.getLongitude()).doubleValue()));
        latitudeView.setText(TimeUtil.formatDegrees(Double.valueOf(cipherInfo.getLatitude()).doubleValue()));
        // If the content is null or empty, "无" is shown.
        if (!TextUtils.isEmpty(cipherInfo.getContent())) {
            remarkView.setText(cipherInfo.getContent());
        } else {
            remarkView.setText("无");
        }
        // The code is wrapped after a fixed Chinese prefix; a null code shows as "null".
        cipherCodeView.setText("【北斗暗号：" + cipherInfo.getBdCipherCode() + "】");

    }

    /**
     * Set this before the share row can be tapped, because the click handler calls listener
     * directly.
     */
    public void setListener(BdCipherShareListener listener) {
        this.listener = listener;
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    // 显示位置自适应
    @Override
    public void show() {
        super.show();
        // The content is set after super.show(), because AlertDialog installs its own layout
        // during the first show and would replace it.
        setContentView(contentView);
        Window dialogWindow = this.getWindow(); // 获取窗口对象
        WindowManager.LayoutParams params = dialogWindow.getAttributes(); // 获取窗口参数
        // For example, 1080 px wide gives 972 px.
        params.width = (int) (context.getResources()
                .getDisplayMetrics().widthPixels * 0.9); // 设置窗口宽度为屏幕90%
        // setAttributes is what applies the changed width to the window.
        dialogWindow.setAttributes(params);
    }


}
