/*
 * Renders a chat thread as list rows, reading the message list, contact and image loader from the
 * owning activity. Positions are mapped in reverse onto activity.messages, so list position 0 is
 * the list's last element. Each message is put into one of three row types: incoming, outgoing
 * "short" messages, and other outgoing messages. getView inflates and caches a holder once per
 * recycled view, then rebinds the portrait, text, source and time row, and coordinate block on
 * every call. Only outgoing "short" rows show send status and a resend button.
 */
package com.mimevel.activity;

import com.mimevel.util.ServerAddress;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mimevel.MainApp;
import com.mimevel.R;
import com.mimevel.entity.UserMessage;
import com.mimevel.model.Direction;
import com.mimevel.model.MessageStatus;
import com.valledex.util.RelativeTimeUtil;
import com.valledex.util.TimeUtil;

/**
 * getItemViewType and getViewTypeCount must agree with the three layouts built in getView.
 * Otherwise a recycled view could reach a branch whose holder fields were never filled in.
 */
class MessageListAdapter extends BaseAdapter {
    /**
     * Owning activity; every read of messages, contact, imageLoader and imageLoadListener goes
     * through it, so the adapter holds no copy of the data.
     */
    final MessageItemActivity activity;
    /**
     * Reassigned on every getView call to the holder of the row being bound. It carries no state
     * between rows.
     */
    MessageItemViewHolder viewHolder;

    MessageListAdapter(MessageItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null message list counts as empty, so the list shows no rows instead of failing.
        return this.activity.messages == null ? 0 : this.activity.messages.size();
    }

    @Override
    public Object getItem(int position) {
        // Reversed index: with 5 messages, position 0 returns index 4 and position 4 returns index
        // 0.
        return this.activity.messages.get(this.activity.messages.size() - position - 1);
    }

    @Override
    public long getItemId(int position) {
        // The id follows the position, not the message, so after data changes the same id can
        // point to a different message.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Uses the same reversed index as getItem and getItemViewType, so the message, its type
        // and the layout always match.
        UserMessage messageInfo = activity.messages.get(activity.messages.size() - position - 1);
        int type = this.getItemViewType(position);
        // A null view means nothing can be recycled. The framework only hands back a view made for
        // the same type, because of getItemViewType and getViewTypeCount.
        if (view == null) {
            viewHolder = new MessageItemViewHolder();
            //navigate each single item
            switch (type) {
                // Incoming rows use the left layout and fill only the left fields of the holder.
                case 0:
                    view = View.inflate(activity, R.layout.activity_message_item_left, null);
                    viewHolder.leftTimeAndFrom = (LinearLayout) view.findViewById(R.id.qz_dong_id_message_item_message_left_time_and_from_ll);
                    viewHolder.leftPortrait = (ImageView) view.findViewById(R.id.qz_dong_id_message_item_message_left_portrait);
                    viewHolder.leftTime = (TextView) view.findViewById(R.id.qz_dong_id_message_item_left_tv_time);
                    viewHolder.leftComeFrom = (TextView) view.findViewById(R.id.qz_dong_id_message_item_left_tv_come_from);
                    viewHolder.leftContentLayout = (RelativeLayout) view.findViewById(R.id.qz_dong_id_message_item_left_content_rl);
                    viewHolder.leftContentText = (TextView) view.findViewById(R.id.qz_dong_id_message_item_message_left_tv_content);
                    viewHolder.leftLonLatLayout = (LinearLayout) view.findViewById(R.id.qz_dong_id_message_item_message_left_longitude_and_latitude_ll);
                    viewHolder.leftLonLatLine = view.findViewById(R.id.qz_dong_id_message_item_message_left_longitude_and_latitude_line);
                    viewHolder.leftLongitude = (TextView) view.findViewById(R.id.qz_dong_id_message_item_message_left_tv_longitude);
                    viewHolder.leftLatitude = (TextView) view.findViewById(R.id.qz_dong_id_message_item_message_left_tv_latitude);
                    break;
                // Outgoing "short" rows use the right layout, which also has the send-status
                // views, progress bar and resend button.
                case 1:
                    view = View.inflate(activity, R.layout.activity_message_item_right, null);
                    viewHolder.rightTimeAndFrom = (LinearLayout) view.findViewById(R.id.qz_dong_id_message_item_message_right_time_and_from_ll);
                    viewHolder.rightPortrait = (ImageView) view.findViewById(R.id.qz_dong_id_message_item_message_right_portrait);
                    viewHolder.rightTime = (TextView) view.findViewById(R.id.qz_dong_id_message_item_right_tv_time);
                    viewHolder.rightComeFrom = (TextView) view.findViewById(R.id.qz_dong_id_message_item_right_tv_come_from);
                    viewHolder.rightContentLayout = (RelativeLayout) view.findViewById(R.id.qz_dong_id_message_item_right_content_rl);
                    viewHolder.rightContentText = (TextView) view.findViewById(R.id.qz_dong_id_message_item_message_right_tv_content);
                    viewHolder.rightLonLatLayout = (LinearLayout) view.findViewById(R.id.qz_dong_id_message_item_message_right_longitude_and_latitude_ll);
                    viewHolder.rightLonLatLine = view.findViewById(R.id.qz_dong_id_message_item_message_right_longitude_and_latitude_line);
                    viewHolder.rightLongitude = (TextView) view.findViewById(R.id.qz_dong_id_message_item_message_right_tv_longitude);
                    viewHolder.rightLatitude = (TextView) view.findViewById(R.id.qz_dong_id_message_item_message_right_tv_latitude);
                    viewHolder.rightSendStatusLayout = (LinearLayout) view.findViewById(R.id.qz_dong_id_message_item_send_status_ll);
                    viewHolder.rightSendStatusLine = view.findViewById(R.id.qz_dong_id_message_item_send_status_line);
                    viewHolder.rightSendStatus = (TextView) view.findViewById(R.id.qz_dong_id_message_item_message_right_tv_send_status);
                    viewHolder.rightSendProgress = (ProgressBar) view.findViewById(R.id.qz_dong_id_message_item_message_right_progressbar_send_status);
                    viewHolder.rightResend = (Button) view.findViewById(R.id.qz_dong_id_message_item_message_right_btn_resent);
                    break;
                // Other outgoing rows inflate the same right layout but fill the "other" fields.
                // They look up the status row and its line only so binding can hide them.
                case 2:
                    view = View.inflate(activity, R.layout.activity_message_item_right, null);
                    viewHolder.otherTimeAndFrom = (LinearLayout) view.findViewById(R.id.qz_dong_id_message_item_message_right_time_and_from_ll);
                    viewHolder.otherPortrait = (ImageView) view.findViewById(R.id.qz_dong_id_message_item_message_right_portrait);
                    viewHolder.otherTime = (TextView) view.findViewById(R.id.qz_dong_id_message_item_right_tv_time);
                    viewHolder.otherComeFrom = (TextView) view.findViewById(R.id.qz_dong_id_message_item_right_tv_come_from);
                    viewHolder.otherContentLayout = (RelativeLayout) view.findViewById(R.id.qz_dong_id_message_item_right_content_rl);
                    viewHolder.otherContentText = (TextView) view.findViewById(R.id.qz_dong_id_message_item_message_right_tv_content);
                    viewHolder.otherLonLatLayout = (LinearLayout) view.findViewById(R.id.qz_dong_id_message_item_message_right_longitude_and_latitude_ll);
                    viewHolder.otherLonLatLine = view.findViewById(R.id.qz_dong_id_message_item_message_right_longitude_and_latitude_line);
                    viewHolder.otherLongitude = (TextView) view.findViewById(R.id.qz_dong_id_message_item_message_right_tv_longitude);
                    viewHolder.otherLatitude = (TextView) view.findViewById(R.id.qz_dong_id_message_item_message_right_tv_latitude);
                    viewHolder.otherSendStatusLayout = (LinearLayout) view.findViewById(R.id.qz_dong_id_message_item_send_status_ll);
                    viewHolder.otherSendStatusLine = view.findViewById(R.id.qz_dong_id_message_item_send_status_line);
                    break;
                default:
                    break;
            }
            assert view != null;
            // The holder rides on the view's tag so a recycled view can skip the findViewById
            // lookups.
            view.setTag(viewHolder);
        } else {
            //get each item's view holder
            viewHolder = (MessageItemViewHolder) view.getTag();
        }
        // Every part is set explicitly on each bind, including visibility, because a recycled row
        // still holds what the previous message left there.
        if (type == 0) { //left, incoming
            //头像
            if (activity.contact == null || TextUtils.isEmpty(activity.contact.getHeadPortraitUrl())) {
                //没有头像地址时使用预设的头像
                Bitmap bitmap = BitmapFactory.decodeResource(activity.getActivity().getResources(), R.drawable.qz_dong_iv_preset_img19);
                viewHolder.leftPortrait.setImageBitmap(bitmap);
            } else {
                //如果是网络图片，使用universal image loader进行异步加载
                String imageUri = ServerAddress.of("http://203.0.113.10:80/app/") + activity.contact.getHeadPortraitUrl();
                // The image loads asynchronously into the view, with activity.imageLoadListener as the
                // loader callback.
                activity.imageLoader.displayImage(imageUri, viewHolder.leftPortrait, MainApp.imageOptions, activity.imageLoadListener);
            }
            // Only incoming portraits open contact details; a new listener is attached on each
            // bind.
            viewHolder.leftPortrait.setOnClickListener(new ContactInfoClickListener(this));
            //内容
            //content can be empty while there're longitude and latitude message
            if (!TextUtils.isEmpty(messageInfo.getContent())) {
                viewHolder.leftContentLayout.setVisibility(View.VISIBLE);
                viewHolder.leftContentText.setText(messageInfo.getContent());
            } else {
                viewHolder.leftContentLayout.setVisibility(View.GONE);
            }
            //come from and time
            if (messageInfo.getMessageFrom() != null && messageInfo.getMessageFrom().equals("chat")) {
                if (!TextUtils.isEmpty(messageInfo.getDisplayTime())) {
                    // getSendTime is parsed with Long.valueOf, so a non-numeric send time throws
                    // NumberFormatException here.
                    viewHolder.leftTime.setText(RelativeTimeUtil.formatRelativeTime(TimeUtil.formatTimestamp(Long.valueOf(messageInfo.getSendTime()), null)));
                    viewHolder.leftComeFrom.setText("消息来自公网");
                    viewHolder.leftTimeAndFrom.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.leftTimeAndFrom.setVisibility(View.GONE);
                }
            } else {
                viewHolder.leftTime.setText(RelativeTimeUtil.formatRelativeTime(TimeUtil.formatTimestamp(Long.valueOf(messageInfo.getSendTime()), null)));
                viewHolder.leftComeFrom.setText("消息来自北斗网络");
                viewHolder.leftTimeAndFrom.setVisibility(View.VISIBLE);
            }
            //longitude and latitude text information
            if (messageInfo.getLongitude() == null || messageInfo.getLatitude() == null) {
                // The coordinate block is hidden when either coordinate is null.
                viewHolder.leftLonLatLayout.setVisibility(View.GONE);
                viewHolder.leftLonLatLine.setVisibility(View.GONE);
            } else {
                // Coordinates arrive as strings and are parsed with Double.valueOf; a non-numeric
                // value throws NumberFormatException.
                viewHolder.leftLonLatLayout.setVisibility(View.VISIBLE);
                //make sure line show correctly
                if (!TextUtils.isEmpty(messageInfo.getContent())) {
                    viewHolder.leftLonLatLine.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.leftLonLatLine.setVisibility(View.GONE);
                }
                // The text size is set again on each bind, so a recycled row always shows the
                // coordinates at 13.
                viewHolder.leftLongitude.setTextSize(13);
                viewHolder.leftLatitude.setTextSize(13);
                int la, ln;
                // The hemisphere is picked from the floored value. A longitude of 0.3 floors to 0
                // and gets the east label, while -0.2 floors to -1 and gets the west label.
                ln = (int) Math.floor(Double.valueOf(messageInfo.getLongitude()));
                la = (int) Math.floor(Double.valueOf(messageInfo.getLatitude()));
                if (ln >= 0) {
                    viewHolder.leftLongitude.setText("东经:" + TimeUtil.formatDegrees(Double.valueOf(messageInfo.getLongitude())));
                } else {
                    viewHolder.leftLongitude.setText("西经:" + TimeUtil.formatDegrees(Double.valueOf(messageInfo.getLongitude())));
                }
                if (la >= 0) {
                    viewHolder.leftLatitude.setText("北纬:" + TimeUtil.formatDegrees(Double.valueOf(messageInfo.getLatitude())));
                } else {
                    viewHolder.leftLatitude.setText("南纬:" + TimeUtil.formatDegrees(Double.valueOf(messageInfo.getLatitude())));
                }
                //对0，0点也进行屏蔽
                if (Double.valueOf(messageInfo.getLongitude()) == 0 && Double.valueOf(messageInfo.getLatitude()) == 0) {
                    viewHolder.leftLonLatLayout.setVisibility(View.GONE);
                    viewHolder.leftLonLatLine.setVisibility(View.GONE);
                }
            }
        } else if (type == 1) { //right, outgoing short message
            //头像
            String url = MainApp.getInstance().getPreferences().getString("showHeadPortraitUrl", "");
            if (!TextUtils.isEmpty(url)) {
                //如果是网络图片，使用universal image loader进行异步加载
                String imageUri = ServerAddress.of("http://203.0.113.10:80/app/") + url;
                activity.imageLoader.displayImage(imageUri, viewHolder.rightPortrait, MainApp.imageOptions, activity.imageLoadListener);
            } else {
                //没有头像地址时使用预设的头像
                Bitmap bitmap = BitmapFactory.decodeResource(activity.getActivity().getResources(), R.drawable.qz_dong_iv_preset_img19);
                viewHolder.rightPortrait.setImageBitmap(bitmap);
            }
            //content
            if (!TextUtils.isEmpty(messageInfo.getContent())) {
                viewHolder.rightContentLayout.setVisibility(View.VISIBLE);
                viewHolder.rightContentText.setText(messageInfo.getContent());
            } else {
                viewHolder.rightContentLayout.setVisibility(View.GONE);
            }
            //come from and time
            if (messageInfo.getMessageFrom() != null && messageInfo.getMessageFrom().equals("chat")) {
                if (!TextUtils.isEmpty(messageInfo.getDisplayTime())) {
                    // Outgoing rows format getCreatedTime directly, whereas incoming rows parse
                    // and format the send time.
                    viewHolder.rightTime.setText(RelativeTimeUtil.formatRelativeTime(messageInfo.getCreatedTime()));
                    viewHolder.rightComeFrom.setText("消息来自公网");
                    viewHolder.rightTimeAndFrom.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.rightTimeAndFrom.setVisibility(View.GONE);
                }
            } else {
                viewHolder.rightTime.setText(RelativeTimeUtil.formatRelativeTime(messageInfo.getCreatedTime()));
                viewHolder.rightComeFrom.setText("消息来自北斗网络");
                viewHolder.rightTimeAndFrom.setVisibility(View.VISIBLE);
            }
            //longitude and latitude text information
            if (messageInfo.getLongitude() == null || messageInfo.getLatitude() == null) {
                viewHolder.rightLonLatLayout.setVisibility(View.GONE);
                viewHolder.rightLonLatLine.setVisibility(View.GONE);
            } else {
                viewHolder.rightLonLatLayout.setVisibility(View.VISIBLE);
                //make sure the line shows correctly
                if (!TextUtils.isEmpty(messageInfo.getContent())) {
                    viewHolder.rightLonLatLine.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.rightLonLatLine.setVisibility(View.GONE);
                }
                viewHolder.rightLongitude.setTextSize(13);
                viewHolder.rightLatitude.setTextSize(13);
                int la, ln;
                ln = (int) Math.floor(Double.valueOf(messageInfo.getLongitude()));
                la = (int) Math.floor(Double.valueOf(messageInfo.getLatitude()));
                if (ln >= 0) {
                    viewHolder.rightLongitude.setText("东经:" + TimeUtil.formatDegrees(Double.valueOf(messageInfo.getLongitude())));
                } else {
                    viewHolder.rightLongitude.setText("西经:" + TimeUtil.formatDegrees(Double.valueOf(messageInfo.getLongitude())));
                }
                if (la >= 0) {
                    viewHolder.rightLatitude.setText("北纬:" + TimeUtil.formatDegrees(Double.valueOf(messageInfo.getLatitude())));
                } else {
                    viewHolder.rightLatitude.setText("南纬:" + TimeUtil.formatDegrees(Double.valueOf(messageInfo.getLatitude())));
                }
                //对0，0点也进行屏蔽
                if (Double.valueOf(messageInfo.getLongitude()) == 0 && Double.valueOf(messageInfo.getLatitude()) == 0) {
                    viewHolder.rightLonLatLayout.setVisibility(View.GONE);
                    viewHolder.rightLonLatLine.setVisibility(View.GONE);
                }
            }
            //发送状态的修改
            if (messageInfo.getDataStatusType() != null && viewHolder.rightSendStatus != null) {
                viewHolder.rightSendStatus.setText("发送中");
                viewHolder.rightSendProgress.setVisibility(View.VISIBLE);
                viewHolder.rightResend.setVisibility(View.GONE);
                if (messageInfo.getDataStatusType() == MessageStatus.FAIL_TIMEOUT) {
                    viewHolder.rightSendStatus.setTextColor(activity.getResources().getColor(R.color.tomato));
                    viewHolder.rightSendStatus.setText("已发送，未收到回执");
                    viewHolder.rightSendProgress.setVisibility(View.GONE);
                    viewHolder.rightResend.setVisibility(View.VISIBLE);
                    // The listener is rebuilt on each bind with this row's message, so a recycled
                    // button always resends the message now shown.
                    viewHolder.rightResend.setOnClickListener(new ResendClickListener(this, messageInfo));
                } else if (messageInfo.getDataStatusType() == MessageStatus.LAUNCH) {
                    viewHolder.rightSendStatus.setText("已发射");
                    viewHolder.rightSendProgress.setVisibility(View.GONE);
                    viewHolder.rightResend.setVisibility(View.GONE);
                } else if (messageInfo.getDataStatusType() == MessageStatus.REACH) {
                    viewHolder.rightSendStatus.setText("已送达");
                    viewHolder.rightSendProgress.setVisibility(View.GONE);
                    viewHolder.rightResend.setVisibility(View.GONE);
                }
            }
        } else if (type == 2) { //right, other outgoing messages
            //头像
            String url = MainApp.getInstance().getPreferences().getString("showHeadPortraitUrl", "");
            if (!TextUtils.isEmpty(url)) {
                //如果是网络图片，使用universal image loader进行异步加载
                String imageUri = ServerAddress.of("http://203.0.113.10:80/app/") + url;
                activity.imageLoader.displayImage(imageUri, viewHolder.otherPortrait, MainApp.imageOptions, activity.imageLoadListener);
            } else {
                //没有头像地址时使用预设的头像
                Bitmap bitmap = BitmapFactory.decodeResource(activity.getActivity().getResources(), R.drawable.qz_dong_iv_preset_img19);
                viewHolder.otherPortrait.setImageBitmap(bitmap);
            }
            //content can be empty while there are longitude and latitude message
            if (!TextUtils.isEmpty(messageInfo.getContent())) {
                viewHolder.otherContentLayout.setVisibility(View.VISIBLE);
                viewHolder.otherContentText.setText(messageInfo.getContent());
            } else {
                viewHolder.otherContentLayout.setVisibility(View.GONE);
            }
            //come from and time
            if (!TextUtils.isEmpty(messageInfo.getMessageFrom()) && messageInfo.getMessageFrom().equals("chat")) {
                if (!TextUtils.isEmpty(messageInfo.getDisplayTime())) {
                    viewHolder.otherTime.setText(RelativeTimeUtil.formatRelativeTime(messageInfo.getCreatedTime()));
                    viewHolder.otherComeFrom.setText("消息来自公网");
                    viewHolder.otherTimeAndFrom.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.otherTimeAndFrom.setVisibility(View.GONE);
                }
            } else {
                viewHolder.otherTime.setText(RelativeTimeUtil.formatRelativeTime(messageInfo.getCreatedTime()));
                viewHolder.otherComeFrom.setText("消息来自北斗网络");
                viewHolder.otherTimeAndFrom.setVisibility(View.VISIBLE);
            }
            //longitude and latitude text information
            if (messageInfo.getLongitude() == null || messageInfo.getLatitude() == null) {
                viewHolder.otherLonLatLayout.setVisibility(View.GONE);
                viewHolder.otherLonLatLine.setVisibility(View.GONE);
            } else {
                viewHolder.otherLonLatLayout.setVisibility(View.VISIBLE);
                //make sure the line shows correctly
                if (!TextUtils.isEmpty(messageInfo.getContent())) {
                    viewHolder.otherLonLatLine.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.otherLonLatLine.setVisibility(View.GONE);
                }
                viewHolder.otherLongitude.setTextSize(13);
                viewHolder.otherLatitude.setTextSize(13);
                int la, ln;
                ln = (int) Math.floor(Double.valueOf(messageInfo.getLongitude()));
                la = (int) Math.floor(Double.valueOf(messageInfo.getLatitude()));
                if (ln >= 0) {
                    viewHolder.otherLongitude.setText("东经:" + TimeUtil.formatDegrees(Double.valueOf(messageInfo.getLongitude())));
                } else {
                    viewHolder.otherLongitude.setText("西经:" + TimeUtil.formatDegrees(Double.valueOf(messageInfo.getLongitude())));
                }
                if (la >= 0) {
                    viewHolder.otherLatitude.setText("北纬:" + TimeUtil.formatDegrees(Double.valueOf(messageInfo.getLatitude())));
                } else {
                    viewHolder.otherLatitude.setText("南纬:" + TimeUtil.formatDegrees(Double.valueOf(messageInfo.getLatitude())));
                }
                //对0，0点也进行屏蔽
                if (Double.valueOf(messageInfo.getLongitude()) == 0 && Double.valueOf(messageInfo.getLatitude()) == 0) {
                    viewHolder.otherLonLatLayout.setVisibility(View.GONE);
                    viewHolder.otherLonLatLine.setVisibility(View.GONE);
                }
            }
            //这类消息不显示发送状态
            if (viewHolder.otherSendStatusLayout != null && viewHolder.otherSendStatusLine != null) {
                viewHolder.otherSendStatusLayout.setVisibility(View.GONE);
                viewHolder.otherSendStatusLine.setVisibility(View.GONE);
            }
        }
        return view;
    }

    //the greatest number of type
    @Override
    public int getViewTypeCount() {
        // Must equal the number of values getItemViewType can return: 0, 1 and 2.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // An incoming message is type 0; otherwise a message whose source is exactly "short" is
        // type 1, and any other outgoing message, including one with a null source, is type 2.
        return activity.messages.get(activity.messages.size() - position - 1).getIoType() == Direction.IN ? 0 :
                ("short".equals(activity.messages.get(activity.messages.size() - position - 1).getMessageFrom()) ? 1 : 2);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
