package com.mimevel.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Views of one chat row. Only the right-side or only the left-side fields are set, matching the
 * row's view type.
 */
class BdCipherChatViewHolder {
    TextView rightTimeView;//时间
    ImageView rightPortraitView;//头像
    TextView rightIamView;//我
    /**
     * This layout, its divider and the matching ones below are shown only when the record has that
     * field.
     */
    RelativeLayout rightIamLayout;//我这个布局 因为要根据有无来确定
    View rightIamLine;//我这行外部分割线
    LinearLayout rightLocationLayout;//经纬度外部布局，因为要根据有无来确定
    TextView rightLongitudeView;//经度
    TextView rightLatitudeView;//纬度
    View rightLocationLine;//经纬度外部分割线
    RelativeLayout rightRemarkLayout;//备注信息的外部布局，因为要根据有无来确定
    TextView rightRemarkView;//备注信息
    View rightRemarkLine;//备注信息的外部分割线
    TextView rightCodeView;//北斗暗号编号

    ImageView leftPortraitView;//头像
    TextView leftTimeView;//时间
    TextView leftIamView;//他
    RelativeLayout leftIamLayout;//他这个布局 因为要根据有无来确定
    View leftIamLine;//他这行外部分割线
    LinearLayout leftLocationLayout;//经纬度外部布局，因为要根据有无来确定
    TextView leftLongitudeView;//经度
    TextView leftLatitudeView;//纬度
    View leftLocationLine;//经纬度外部分割线
    RelativeLayout leftRemarkLayout;//备注信息的外部布局，因为要根据有无来确定
    TextView leftRemarkView;//备注信息
    View leftRemarkLine;//备注信息的外部分割线
    TextView leftCodeView;//北斗暗号编号

    /**
     * The adapter that created this holder.
     */
    final BdCipherChatAdapter adapter;

    BdCipherChatViewHolder(BdCipherChatAdapter bdCipherAdapter) {
        adapter = bdCipherAdapter;
    }
}
