/*
 * Feeds a ListView with one summary row per BdCipherInfo record, showing portrait, display name,
 * code and time. On each bind, getView first looks up the other party's Contact through ContactDao
 * by phone. It uses the sender number for incoming records and the receive number otherwise. It
 * then reuses or inflates a single row layout that carries a BdCipherViewHolder in its tag.
 * Records whose sender number equals the fixed marker literal take their portrait and name from
 * the record itself and ignore the contact. All other records take them from the contact, falling
 * back to the default image and an empty name.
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
import android.widget.TextView;

import com.mimevel.MainApp;
import com.mimevel.R;
import com.mimevel.model.Direction;
import com.mimevel.dao.ContactDao;
import com.mimevel.entity.BdCipherInfo;
import com.mimevel.entity.Contact;
import com.valledex.util.RelativeTimeUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BdCipherListAdapter extends BaseAdapter {
    private Context context;
    private List<BdCipherInfo> records;
    private ImageLoader imageLoader;
    private LayoutInflater inflater;
    private ImageFadeListener imageListener;

    public BdCipherListAdapter(Context context, List<BdCipherInfo> records, ImageLoader imageLoader) {
        super();
        this.context = context;
        this.records = records;
        this.imageLoader = imageLoader;
        this.inflater = LayoutInflater.from(context);
        imageListener = new ImageFadeListener();
    }

    /**
     * Replaces the list reference, without copying, and redraws the list.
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
        // The position is used as the id, so an id does not follow its record when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BdCipherInfo bdCipherInfo = records.get(position);
        Contact contact;
        // The lookup runs on every bind, before the row is obtained. A record with no matching
        // contact gives null, which the branches below handle.
        if (bdCipherInfo.getIoType() == Direction.IN) {
            contact = ContactDao.getInstance().findByPhone(bdCipherInfo.getSenderNumber());
        } else {
            contact = ContactDao.getInstance().findByPhone(bdCipherInfo.getReceiveNumber());
        }
        /**
         * 获取View的操作
         */
        BdCipherViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new BdCipherViewHolder();
            convertView = inflater.inflate(R.layout.listviewcell_bd_cipher_item, null);
            //view的初始化
            viewHolder.portraitView = (ImageView) convertView.findViewById(R.id.qz_dong_id_bd_cipher_lv_item_iv_portrait);//头像
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.qz_dong_id_bd_cipher_lv_item_tv_name);//名字
            viewHolder.codeView = (TextView) convertView.findViewById(R.id.qz_dong_id_bd_cipher_lv_item_tv_bd_cipher_code);//北斗暗号
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.qz_dong_id_bd_cipher_lv_item_tv_time);//时间
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (BdCipherViewHolder) convertView.getTag();
        }

        // Decoded once per bind so that every fallback branch below can share it.
        Bitmap defaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.qz_dong_iv_preset_img19);

        // getSenderNumber must be non-null here, since equals is called on it.
        if (bdCipherInfo.getSenderNumber().equals("生成的北斗暗号")) {
            if (!TextUtils.isEmpty(bdCipherInfo.getHeadPortraitUrl())) {
                String netHeadPortraitUrl = ServerAddress.of("http://203.0.113.10:80/mimevel/") + bdCipherInfo.getHeadPortraitUrl();
                imageLoader.displayImage(netHeadPortraitUrl, viewHolder.portraitView, MainApp.imageOptions, imageListener);
            } else {
                viewHolder.portraitView.setImageBitmap(defaultBitmap);
            }
        } else {
            if (contact != null) {
                if (!TextUtils.isEmpty(contact.getHeadPortraitUrl())) {
                    String netHeadPortraitUrl = ServerAddress.of("http://203.0.113.10:80/mimevel/") + contact.getHeadPortraitUrl();
                    imageLoader.displayImage(netHeadPortraitUrl, viewHolder.portraitView, MainApp.imageOptions, imageListener);
                } else {
                    viewHolder.portraitView.setImageBitmap(defaultBitmap);
                }
            } else {
                viewHolder.portraitView.setImageBitmap(defaultBitmap);
            }
        }

        if (bdCipherInfo.getSenderNumber().equals("生成的北斗暗号")) {
            // Marker rows show the record's own sender name, even when a contact matched.
            viewHolder.nameView.setText(bdCipherInfo.getSenderName());
        } else {
            if (contact != null) {
                // Name precedence is remark name over nickname over phone. A contact with nickname
                // A and remark name B shows B; a contact with only a phone shows the phone.
                if (!TextUtils.isEmpty(contact.getNickname())) {
                    viewHolder.nameView.setText(contact.getNickname());
                } else {
                    viewHolder.nameView.setText(contact.getPhone());
                }
                if (!TextUtils.isEmpty(contact.getRemarkName())) {
                    viewHolder.nameView.setText(contact.getRemarkName());//备注名
                }
            } else {
                // No matching contact: cleared, as a reused row still shows another record's name.
                viewHolder.nameView.setText("");
            }
        }

        // Code and time are shown only when present, and cleared otherwise for a reused row.
        if (!TextUtils.isEmpty(bdCipherInfo.getBdCipherCode())) {
            viewHolder.codeView.setText("【北斗暗号：" + bdCipherInfo.getBdCipherCode() + "】");
        } else {
            viewHolder.codeView.setText("");
        }
        if (!TextUtils.isEmpty(bdCipherInfo.getCreatedTimeStr())) {
            viewHolder.timeView.setText(RelativeTimeUtil.formatRelativeTime(bdCipherInfo.getCreatedTimeStr()));
        } else {
            viewHolder.timeView.setText("");
        }
        return convertView;
    }
}
