/*
 * Holds the four child views of one summary row so that rebinding skips findViewById.
 */
package com.mimevel.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class BdCipherViewHolder {
    public ImageView portraitView;//头像
    public TextView nameView;//用户名
    public TextView codeView;//暗号编号
    public TextView timeView;//发送暗号时间
}
