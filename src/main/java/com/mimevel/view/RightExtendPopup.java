/*
 * Builds a focusable popup, 40% of screen width and as tall as its content, holding the add
 * contact and feedback rows. Both rows are wired to the single click listener passed in, and the
 * popup uses a custom animation style and a transparent background.
 */
package com.mimevel.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.mimevel.R;

public class RightExtendPopup extends PopupWindow {

    private Activity activity;
    private View contentView;
    private int popupWidth;

    public RightExtendPopup(Activity activity, View.OnClickListener onClickListener) {
        super(activity);
        this.activity = activity;
        //初始化窗口布局
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.popupwindow_right_extend_panel, null);
        //绑定监听
        contentView.findViewById(R.id.qz_dong_id_popupwindow_right_extend_panel_add_contact_rl).setOnClickListener(onClickListener);
        contentView.findViewById(R.id.qz_dong_id_popupwindow_right_extend_panel_feedback_rl).setOnClickListener(onClickListener);
        setContentView(contentView);
        //窗口宽高
        popupWidth = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.4);
        setWidth(popupWidth);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        //窗口容纳
        setFocusable(true);
        setAnimationStyle(R.style.PopuwindowRightExtendAnimation);  //弹窗动画样式
        // 0x0000000 has alpha zero, so the background is fully transparent.
        ColorDrawable dw = new ColorDrawable(0x0000000);
        setInputMethodMode(INPUT_METHOD_NOT_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setOutsideTouchable(false);  //关闭进行外部点击监听
        setBackgroundDrawable(dw);  //设置背景
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

}
