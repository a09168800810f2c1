/*
 * Caches the views of one conversation row, so a row can be filled again without repeating view
 * lookups. The fields fall into three prefixed groups, left, right and other. Each group has the
 * same time, source, portrait, content and longitude/latitude views. Right and other add
 * send-status views, and only right has the status text, progress bar and resend button.
 */
package com.mimevel.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holder for all three row types. Only the group matching the row's type is filled in; the others
 * stay null.
 */
class MessageItemViewHolder {
    public LinearLayout leftTimeAndFrom;            //时间和来源布局
    public ImageView leftPortrait;                   //头像
    public TextView leftTime;                       //时间
    public TextView leftComeFrom;                   //消息来源
    public RelativeLayout leftContentLayout;
    public TextView leftContentText;                //消息内容
    public LinearLayout leftLonLatLayout;
    public View leftLonLatLine;
    public TextView leftLongitude;                  //经度
    public TextView leftLatitude;                   //纬度

    /**
     * Outgoing "short" rows: these also carry send status, progress and a resend button.
     */
    public LinearLayout rightTimeAndFrom;            //时间和来源布局
    public ImageView rightPortrait;                   //头像
    public TextView rightTime;                       //时间
    public TextView rightComeFrom;                   //消息来源
    public RelativeLayout rightContentLayout;
    public TextView rightContentText;                //消息内容
    public LinearLayout rightLonLatLayout;
    public View rightLonLatLine;
    public TextView rightLongitude;                  //经度
    public TextView rightLatitude;                   //纬度
    /**
     * Container for the right group's send-status views that follow: a line, the status text, the
     * progress bar and the resend button.
     */
    public LinearLayout rightSendStatusLayout;
    public View rightSendStatusLine;
    public TextView rightSendStatus;                //发送状态文字
    public ProgressBar rightSendProgress;            //发送状态进度条
    public Button rightResend;                      //再次发送时的按钮

    //其他发出的消息
    public LinearLayout otherTimeAndFrom;            //时间和来源布局
    public ImageView otherPortrait;                   //头像
    public TextView otherTime;                       //时间
    public TextView otherComeFrom;                   //消息来源
    public RelativeLayout otherContentLayout;
    public TextView otherContentText;                //消息内容
    public LinearLayout otherLonLatLayout;
    public View otherLonLatLine;
    public TextView otherLongitude;                  //经度
    public TextView otherLatitude;                   //纬度
    /**
     * The other group stops at this layout and its line: it has no status text, progress bar or
     * resend button to fill.
     */
    public LinearLayout otherSendStatusLayout;
    public View otherSendStatusLine;
}
