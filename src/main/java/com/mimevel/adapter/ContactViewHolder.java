package com.mimevel.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * @类说明：列表Item的 view holder
 */

public class ContactViewHolder {
    /**
     * Views of one contact row, stored in the row's tag so reuse skips findViewById.
     */
    public TextView nameView;//姓名
    public TextView phoneView;//电话号码
    public ImageView avatarView;//头像
    public TextView catalogView;//分类
    public RelativeLayout catalogLayout;//分类布局
}
