/*
 * Builds a configurable dialog from one inflated layout: callers set a title, a message in one of
 * two text views, and up to three buttons. Each setter shows the views it fills. Button taps go to
 * SimpleDialogClickListener instances built on this dialog, which also stores the caller's
 * SimpleDialogListener for them. The layout is attached and the width fixed only when show runs.
 */
package com.mimevel.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mimevel.R;

public class SimpleProgressDialog extends ProgressDialog {
    private View rootView;
    private TextView titleView;
    private TextView contentView;
    private TextView waitView;
    private View dividerTop;
    private View dividerBottom;
    private LinearLayout buttonsLayout;
    /**
     * Package-visible, like listener below, so other classes in this package can reach it.
     */
    TextView confirmButton;
    private TextView cancelButton;
    private RelativeLayout centerLayout;
    private TextView centerButton;

    private Context context;

    //按钮回调
    SimpleDialogListener listener;


    public SimpleProgressDialog(Context context) {
        super(context);  //调用超类构造器
        this.context = context;
        // initViews must run before any setter, since every setter writes to the views it looks
        // up.
        initViews();
        this.setCanceledOnTouchOutside(false);
    }

    //试图初始化
    public void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_simple, null); //创建视图

        //初始化功能按钮
        titleView = (TextView) rootView.findViewById(R.id.qz_dong_id_dialog_tv_title);
        dividerTop = rootView.findViewById(R.id.qz_dong_id_dialog_line_1);
        waitView = (TextView) rootView.findViewById(R.id.qz_dong_id_dialog_tv_wait);
        contentView = (TextView) rootView.findViewById(R.id.qz_dong_id_dialog_tv_content);
        dividerBottom = rootView.findViewById(R.id.qz_dong_id_dialog_line_2);
        buttonsLayout = (LinearLayout) rootView.findViewById(R.id.qz_dong_id_dialog_simple_ll);

        confirmButton = (TextView) rootView.findViewById(R.id.qz_dong_id_dialog_tv_confirm);
        cancelButton = (TextView) rootView.findViewById(R.id.qz_dong_id_dialog_tv_cancel);

        centerLayout = (RelativeLayout) rootView.findViewById(R.id.qz_dong_id_dialog_simple_rl);
        centerButton = (TextView) rootView.findViewById(R.id.qz_dong_id_dialog_tv_center);

        //为各个功能按钮设置点击监听
        confirmButton.setOnClickListener(new SimpleDialogClickListener(this));
        cancelButton.setOnClickListener(new SimpleDialogClickListener(this));
        centerButton.setOnClickListener(new SimpleDialogClickListener(this));
    }

    //设置按钮点击回调
    public void setListener(SimpleDialogListener listener) {
        this.listener = listener;
    }

    //view设置
    public void setTitle(String title) {
        titleView.setText(title);
        //设置
        titleView.setVisibility(View.VISIBLE);
        dividerTop.setVisibility(View.VISIBLE);
    }

    public void setMessage(String msg, int typeFlag) {
        // typeFlag 0 fills the content view; any other value, such as 1 or -1, fills the wait
        // view. The other view is left as it was.
        if (typeFlag == 0) {
            contentView.setText(msg);
            contentView.setVisibility(View.VISIBLE);
        } else {
            waitView.setText(msg);
            waitView.setVisibility(View.VISIBLE);
        }
    }


    public void setConfirmButton(String text, int textColorID, int millis) {
        confirmButton.setText(text);
        confirmButton.setTextColor(context.getResources().getColor(textColorID));
        confirmButton.setVisibility(View.VISIBLE);
        buttonsLayout.setVisibility(View.VISIBLE);
        dividerBottom.setVisibility(View.VISIBLE);
        //动态判断
        if (millis != 0) {   //倒计时
            new ConfirmCountDownTimer(this, millis + 1000, 1000L).start();
        }
    }


    public void setCancelButton(String text, int textColorID) {
        cancelButton.setText(text);
        cancelButton.setTextColor(context.getResources().getColor(textColorID));
        cancelButton.setVisibility(View.VISIBLE);
        buttonsLayout.setVisibility(View.VISIBLE);
        dividerBottom.setVisibility(View.VISIBLE);
    }


    public void setCenterButton(String text, int textColorID) {
        centerButton.setText(text);
        centerButton.setTextColor(context.getResources().getColor(textColorID));
        centerButton.setVisibility(View.VISIBLE);

        // The center button has its own row and does not touch the confirm and cancel row. All
        // three button setters share the bottom divider.
        centerLayout.setVisibility(View.VISIBLE);
        dividerBottom.setVisibility(View.VISIBLE);
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    // 显示位置自适应
    @Override
    public void show() {
        super.show();
        // rootView is attached only after super.show, and the width is then set to 90% of the
        // context's screen width; for example, 720 px gives 648 px.
        setContentView(rootView);
        Window dialogWindow = this.getWindow(); // 获取窗口对象
        WindowManager.LayoutParams params = dialogWindow.getAttributes(); // 获取窗口参数
        params.width = (int) (context.getResources()
                .getDisplayMetrics().widthPixels * 0.9); // 设置窗口宽度为屏幕90%
        dialogWindow.setAttributes(params);
    }
}
