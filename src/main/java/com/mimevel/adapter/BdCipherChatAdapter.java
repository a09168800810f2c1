/*
 * Feeds a ListView with a two-sided chat of BdCipherInfo records exchanged with one contact.
 * Records whose io type is Direction.IN use the left layout and show the contact's portrait. All
 * other records use the right layout and show the user's own portrait, read from preferences.
 * getView first gets a row: it either inflates the layout for the row's type and caches the child
 * views in a BdCipherChatViewHolder stored as the view tag, or reuses a recycled row and its tag.
 * It then binds time, portrait, optional details and code. The optional details (send name,
 * coordinates, remark) are hidden on each bind. Each is shown only when the record's loaded flag
 * is the text "true" and that field is non-empty.
 */
package com.mimevel.adapter;

import com.mimevel.util.ServerAddress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mimevel.MainApp;
import com.mimevel.R;
import com.mimevel.model.Direction;
import com.mimevel.entity.BdCipherInfo;
import com.mimevel.entity.Contact;
import com.valledex.util.RelativeTimeUtil;
import com.valledex.util.TimeUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BdCipherChatAdapter extends BaseAdapter {
    private Context context;
    /**
     * The single conversation partner whose portrait appears on every incoming row; when it is
     * null, incoming rows show the default image.
     */
    private Contact contact;
    /**
     * The caller's list itself is kept, not copied. It must be non-null, since getCount calls size
     * on it.
     */
    private List<BdCipherInfo> records;
    private ImageLoader imageLoader;
    private LayoutInflater inflater;
    /**
     * One listener serves all rows of this adapter; its record of URIs already faded in is static,
     * so it is shared with every other ImageFadeListener.
     */
    private ImageFadeListener imageListener;

    public BdCipherChatAdapter(Context context, List<BdCipherInfo> records, Contact contact, ImageLoader imageLoader) {
        super();
        this.context = context;
        this.records = records;
        this.contact = contact;
        this.imageLoader = imageLoader;
        this.inflater = LayoutInflater.from(context);
        imageListener = new ImageFadeListener();
    }

    /**
     * Swaps in a new list and asks the ListView to redraw; positions and item ids then refer to
     * the new list.
     */
    public void setRecords(List<BdCipherInfo> records) {
        this.records = records;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with a record when records are
        // inserted or removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns type 1 (left layout) for incoming records and type 0 (right layout) for every
        // other direction value.
        return records.get(position).getIoType() == Direction.IN ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two values getItemViewType returns. The ListView then passes getView only
        // recycled rows of the same type, so the holder taken from the tag has the fields for the
        // right side filled.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BdCipherInfo info = records.get(position);
        // The type selects both the layout to inflate and the set of holder fields to bind; the
        // other side's fields stay null in this holder.
        int type = getItemViewType(position);
        /**
         * 获取View的操作
         */
        BdCipherChatViewHolder viewHolder = null;
        // A null convertView means no recycled row of this type is available, so a new one is
        // inflated. Inflating with a null parent means the parent's layout parameters are not
        // applied to the root.
        if (convertView == null) {
            viewHolder = new BdCipherChatViewHolder(this);
            switch (type) {
                case 0:
                    /**发送暗号*/
                    convertView = inflater.inflate(R.layout.activity_bd_cipher_item_right, null);
                    //所有View的初始化
                    viewHolder.rightTimeView = (TextView) convertView.findViewById(R.id.qz_dong_id_bd_cipher_item_right_tv_time);//时间
                    viewHolder.rightPortraitView = (ImageView) convertView.findViewById(R.id.qz_dong_id_bd_cipher_item_bd_cipher_right_portrait);//暗号头像
                    viewHolder.rightIamLayout = (RelativeLayout) convertView.findViewById(R.id.qz_dong_id_bd_cipher_item_bd_cipher_right_iam_rl);//我所发暗号的根布局
                    viewHolder.rightIamView = (TextView) convertView.findViewById(R.id.qz_dong_id_bd_cipher_item_bd_cipher_right_tv_iam);//我
                    viewHolder.rightIamLine = (View) convertView.findViewById(R.id.qz_dong_id_bd_cipher_item_bd_cipher_right_iam_line);//我所发暗号分割线
                    viewHolder.rightLocationLayout = (LinearLayout) convertView.findViewById(R.id.qz_dong_id_bd_cipher_item_bd_cipher_right_longitude_and_latitude_ll);//我所发暗号的经纬度根布局
                    viewHolder.rightLongitudeView = (TextView) convertView.findViewById(R.id.qz_dong_id_bd_cipher_item_bd_cipher_right_tv_longitude);//我所发暗号的经度
                    viewHolder.rightLatitudeView = (TextView) convertView.findViewById(R.id.qz_dong_id_bd_cipher_item_bd_cipher_right_tv_latitude);//我所发暗号的纬度
                    viewHolder.rightLocationLine = (View) convertView.findViewById(R.id.qz_dong_id_bd_cipher_item_bd_cipher_right_longitude_and_latitude_line);//我所发暗号的经纬度分割线
                    viewHolder.rightRemarkLayout = (RelativeLayout) convertView.findViewById(R.id.qz_dong_id_bd_cipher_item_bd_cipher_right_remark_message_rl);//我所发暗号的备注信息根布局
                    viewHolder.rightRemarkView = (TextView) convertView.findViewById(R.id.qz_dong_id_bd_cipher_item_bd_cipher_right_tv_remark_message);//我所发暗号的备注信息
                    viewHolder.rightRemarkLine = (View) convertView.findViewById(R.id.qz_dong_id_bd_cipher_item_bd_cipher_right_remark_message_line);//我所发暗号的备注信息分割线
                    viewHolder.rightCodeView = (TextView) convertView.findViewById(R.id.qz_dong_id_bd_cipher_item_bd_cipher_right_tv_bd_cipher_code);//北斗暗号编号
                    break;
                case 1:
                    // 收到暗号
                    convertView = inflater.inflate(R.layout.activity_bd_cipher_item_left, null);
                    //所有View的初始化
                    viewHolder.leftTimeView = (TextView) convertView.findViewById(R.id.qz_dong_id_bd_cipher_item_left_tv_time);//时间
                    viewHolder.leftPortraitView = (ImageView) convertView.findViewById(R.id.qz_dong_id_bd_cipher_item_bd_cipher_left_portrait);//暗号头像
                    viewHolder.leftIamLayout = (RelativeLayout) convertView.findViewById(R.id.qz_dong_id_bd_cipher_item_bd_cipher_left_iam_rl);//他所发暗号的根布局
                    viewHolder.leftIamView = (TextView) convertView.findViewById(R.id.qz_dong_id_bd_cipher_item_bd_cipher_left_tv_iam);//他
                    viewHolder.leftIamLine = (View) convertView.findViewById(R.id.qz_dong_id_bd_cipher_item_bd_cipher_left_iam_line);//他所发暗号分割线
                    viewHolder.leftLocationLayout = (LinearLayout) convertView.findViewById(R.id.qz_dong_id_bd_cipher_item_bd_cipher_left_longitude_and_latitude_ll);//他所发暗号的经纬度根布局
                    viewHolder.leftLongitudeView = (TextView) convertView.findViewById(R.id.qz_dong_id_bd_cipher_item_bd_cipher_left_tv_longitude);//他所发暗号的经度
                    viewHolder.leftLatitudeView = (TextView) convertView.findViewById(R.id.qz_dong_id_bd_cipher_item_bd_cipher_left_tv_latitude);//他所发暗号的纬度
                    viewHolder.leftLocationLine = (View) convertView.findViewById(R.id.qz_dong_id_bd_cipher_item_bd_cipher_left_longitude_and_latitude_line);//他所发暗号的经纬度分割线
                    viewHolder.leftRemarkLayout = (RelativeLayout) convertView.findViewById(R.id.qz_dong_id_bd_cipher_item_bd_cipher_left_remark_message_rl);//他所发暗号的备注信息根布局
                    viewHolder.leftRemarkView = (TextView) convertView.findViewById(R.id.qz_dong_id_bd_cipher_item_bd_cipher_left_tv_remark_message);//他所发暗号的备注信息
                    viewHolder.leftRemarkLine = (View) convertView.findViewById(R.id.qz_dong_id_bd_cipher_item_bd_cipher_left_remark_message_line);//他所发暗号的备注信息分割线
                    viewHolder.leftCodeView = (TextView) convertView.findViewById(R.id.qz_dong_id_bd_cipher_item_bd_cipher_left_tv_bd_cipher_code);//北斗暗号编号
                    break;
            }
            assert convertView != null;
            // Storing the holder in the tag lets later binds of this recycled row skip the
            // findViewById lookups.
            convertView.setTag(viewHolder);
        } else {
            // A recycled row already carries the holder for its own type, because of the two-type
            // contract above.
            viewHolder = (BdCipherChatViewHolder) convertView.getTag();
        }

        /**
         * 各项显示的操作
         */
        switch (type) {
            case 0:
                //时间显示
                if (!TextUtils.isEmpty(info.getCreatedTimeStr())) {
                    // RelativeTimeUtil formats the stored time text. Empty text clears the view so
                    // a recycled row does not keep an older record's time.
                    viewHolder.rightTimeView.setText(RelativeTimeUtil.formatRelativeTime(info.getCreatedTimeStr()));
                } else {
                    viewHolder.rightTimeView.setText("");
                }
                //我所发暗号的头像
                String showHeadPortraitUrl = MainApp.getInstance().getPreferences().getString("showHeadPortraitUrl", "");
                // The user's own portrait path is read from the preferences key
                // showHeadPortraitUrl on every bind of an outgoing row; an empty value falls back
                // to the bundled default image.
                if (!TextUtils.isEmpty(showHeadPortraitUrl)) {
                    // The stored path is relative and is appended to the base address returned by
                    // ServerAddress.of.
                    String netHeadPortraitUrl = ServerAddress.of("http://203.0.113.10:80/mimevel/") + showHeadPortraitUrl;
                    // Loading is asynchronous and uses the app-wide MainApp.imageOptions;
                    // imageListener fades the image in only the first time its URI finishes
                    // loading.
                    imageLoader.displayImage(netHeadPortraitUrl, viewHolder.rightPortraitView, MainApp.imageOptions, imageListener);
                } else {
                    // The default drawable is decoded again on each bind that needs it.
                    Bitmap defaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.qz_dong_iv_preset_img19);
                    viewHolder.rightPortraitView.setImageBitmap(defaultBitmap);
                }
                // A reused row may show another record's details: hidden here, shown below when
                // this record has them.
                viewHolder.rightIamLayout.setVisibility(View.GONE);
                viewHolder.rightIamLine.setVisibility(View.GONE);
                viewHolder.rightLocationLayout.setVisibility(View.GONE);
                viewHolder.rightLocationLine.setVisibility(View.GONE);
                viewHolder.rightRemarkLayout.setVisibility(View.GONE);
                viewHolder.rightRemarkLine.setVisibility(View.GONE);
                //我所发给的暗号的具体信息
                if (!TextUtils.isEmpty(info.getIsLoaded()) && info.getIsLoaded().equals("true")) {

                    //发送给谁
                    if (!TextUtils.isEmpty(info.getSendName())) {
                        // The send-name row is shown only when a name exists; otherwise it stays
                        // hidden from the reset above.
                        viewHolder.rightIamView.setText(info.getSendName());
                        viewHolder.rightIamLayout.setVisibility(View.VISIBLE);
                        viewHolder.rightIamLine.setVisibility(View.VISIBLE);
                    }

                    //发送到的经纬度
                    if (!TextUtils.isEmpty(info.getLongitude()) && !TextUtils.isEmpty(info.getLatitude())) {
                        //设置经纬度的字体大小
                        viewHolder.rightLongitudeView.setTextSize(13f);
                        // Outgoing rows use 13 for coordinate text and incoming rows use 14;
                        // setTextSize with a float alone is in sp units.
                        viewHolder.rightLatitudeView.setTextSize(13f);

                        // The sign check uses the floor of the value, not a plain cast. For
                        // example, longitude -0.5 floors to -1 and gets the west label, where a
                        // cast would give 0. A value of 0.0 floors to 0 and gets the east label.
                        // Non-numeric text makes Double.valueOf throw NumberFormatException, which
                        // aborts the bind.
                        int eastLon = (int) Math.floor(Double.valueOf(info.getLongitude()).doubleValue());
                        int northLat = (int) Math.floor(Double.valueOf(info.getLatitude()).doubleValue());

                        if (eastLon >= 0) {
                            // TimeUtil.formatDegrees receives the full signed value each time; the
                            // label prefix alone is chosen by the floored sign.
                            viewHolder.rightLongitudeView.setText("东经:" + TimeUtil.formatDegrees(Double.valueOf(info.getLongitude()).doubleValue()));
                        } else {
                            viewHolder.rightLongitudeView.setText("西经:" + TimeUtil.formatDegrees(Double.valueOf(info.getLongitude()).doubleValue()));
                        }
                        if (northLat >= 0) {
                            viewHolder.rightLatitudeView.setText("北纬:" + TimeUtil.formatDegrees(Double.valueOf(info.getLatitude()).doubleValue()));
                        } else {
                            viewHolder.rightLatitudeView.setText("南纬:" + TimeUtil.formatDegrees(Double.valueOf(info.getLatitude()).doubleValue()));
                        }

                        // The coordinate block appears only when both longitude and latitude are
                        // non-empty.
                        viewHolder.rightLocationLayout.setVisibility(View.VISIBLE);
                        viewHolder.rightLocationLine.setVisibility(View.VISIBLE);
                    }

                    //发送的备注信息
                    if (!TextUtils.isEmpty(info.getContent())) {
                        if (!TextUtils.isEmpty(info.getContent())) {
                            // The remark text is the localized prefix string followed by the
                            // record's content.
                            viewHolder.rightRemarkView.setText(context.getString(R.string.qz_dong_string_main_tv_remark_message) + info.getContent());
                        } else {
                            viewHolder.rightRemarkView.setText(context.getString(R.string.qz_dong_string_main_tv_remark_message) + "无");
                        }
                        viewHolder.rightRemarkLayout.setVisibility(View.VISIBLE);
                        viewHolder.rightRemarkLine.setVisibility(View.VISIBLE);
                    }
                }
                //北斗暗号编号的显示
                if (!TextUtils.isEmpty(info.getBdCipherCode())) {
                    // The code is wrapped in the fixed bracketed frame. An empty code clears the
                    // view so a reused row shows no stale code.
                    viewHolder.rightCodeView.setText("【北斗暗号：" + info.getBdCipherCode() + "】");
                } else {
                    viewHolder.rightCodeView.setText("");
                }
                break;
            case 1:
                //时间
                if (!TextUtils.isEmpty(info.getCreatedTimeStr())) {
                    // Incoming rows are bound like outgoing ones, except for the portrait source
                    // and the larger coordinate text.
                    viewHolder.leftTimeView.setText(RelativeTimeUtil.formatRelativeTime(info.getCreatedTimeStr()));
                } else {
                    viewHolder.leftTimeView.setText("");
                }
                //他所发暗号的头像
                if (contact != null) {
                    // The portrait comes from the contact passed to the constructor, so it is the
                    // same on every incoming row. A null contact or an empty URL falls back to the
                    // default image.
                    if (!TextUtils.isEmpty(contact.getHeadPortraitUrl())) {
                        String netHeadPortraitUrl = ServerAddress.of("http://203.0.113.10:80/mimevel/") + contact.getHeadPortraitUrl();
                        imageLoader.displayImage(netHeadPortraitUrl, viewHolder.leftPortraitView, MainApp.imageOptions, imageListener);
                    } else {
                        Bitmap defaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.qz_dong_iv_preset_img19);
                        viewHolder.leftPortraitView.setImageBitmap(defaultBitmap);
                    }
                } else {
                    Bitmap defaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.qz_dong_iv_preset_img19);
                    viewHolder.leftPortraitView.setImageBitmap(defaultBitmap);
                }
                // Hidden first for the same reason as outgoing rows.
                viewHolder.leftIamLayout.setVisibility(View.GONE);
                viewHolder.leftIamLine.setVisibility(View.GONE);
                viewHolder.leftLocationLayout.setVisibility(View.GONE);
                viewHolder.leftLocationLine.setVisibility(View.GONE);
                viewHolder.leftRemarkLayout.setVisibility(View.GONE);
                viewHolder.leftRemarkLine.setVisibility(View.GONE);
                //他所发给的暗号的具体信息
                if (!TextUtils.isEmpty(info.getIsLoaded()) && info.getIsLoaded().equals("true")) {

                    //发送给谁
                    if (!TextUtils.isEmpty(info.getSendName())) {
                        viewHolder.leftIamView.setText(info.getSendName());
                        viewHolder.leftIamLayout.setVisibility(View.VISIBLE);
                        viewHolder.leftIamLine.setVisibility(View.VISIBLE);
                    }

                    //发送到的经纬度
                    if (!TextUtils.isEmpty(info.getLongitude()) && !TextUtils.isEmpty(info.getLatitude())) {
                        //设置经纬度的字体大小
                        viewHolder.leftLongitudeView.setTextSize(14f);
                        viewHolder.leftLatitudeView.setTextSize(14f);

                        // The same floor-based sign rule applies here: -0.5 yields -1 and so the
                        // west or south label.
                        int eastLon = (int) Math.floor(Double.valueOf(info.getLongitude()).doubleValue());
                        int northLat = (int) Math.floor(Double.valueOf(info.getLatitude()).doubleValue());

                        if (eastLon >= 0) {
                            viewHolder.leftLongitudeView.setText("东经:" + TimeUtil.formatDegrees(Double.valueOf(info.getLongitude()).doubleValue()));
                        } else {
                            viewHolder.leftLongitudeView.setText("西经:" + TimeUtil.formatDegrees(Double.valueOf(info.getLongitude()).doubleValue()));
                        }
                        if (northLat >= 0) {
                            viewHolder.leftLatitudeView.setText("北纬:" + TimeUtil.formatDegrees(Double.valueOf(info.getLatitude()).doubleValue()));
                        } else {
                            viewHolder.leftLatitudeView.setText("南纬:" + TimeUtil.formatDegrees(Double.valueOf(info.getLatitude()).doubleValue()));
                        }

                        // Shown only when both coordinates are non-empty, as on outgoing rows.
                        viewHolder.leftLocationLayout.setVisibility(View.VISIBLE);
                        viewHolder.leftLocationLine.setVisibility(View.VISIBLE);
                    }

                    //发送的备注信息
                    if (!TextUtils.isEmpty(info.getContent())) {
                        if (!TextUtils.isEmpty(info.getContent())) {
                            viewHolder.leftRemarkView.setText(context.getString(R.string.qz_dong_string_main_tv_remark_message) + info.getContent());
                        } else {
                            viewHolder.leftRemarkView.setText(context.getString(R.string.qz_dong_string_main_tv_remark_message) + "无");
                        }
                        viewHolder.leftRemarkLayout.setVisibility(View.VISIBLE);
                        viewHolder.leftRemarkLine.setVisibility(View.VISIBLE);
                    }
                }
                //北斗暗号编号的显示
                if (!TextUtils.isEmpty(info.getBdCipherCode())) {
                    // As on the right side, an empty code clears the text so a reused row does not
                    // keep the previous code.
                    viewHolder.leftCodeView.setText("【北斗暗号：" + info.getBdCipherCode() + "】");
                } else {
                    viewHolder.leftCodeView.setText("");
                }
                break;
        }
        // Returns the new or recycled row, now fully rebound for this position.
        return convertView;
    }
}
