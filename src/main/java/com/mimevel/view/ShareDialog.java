/*
 * Builds a share panel as a ProgressDialog with three horizontal rows: one copy item, three app
 * targets and the recent contacts. initViews fills a list for each row, shows it through a
 * ShareItemAdapter and gives the row its own click listener. Those listeners read this dialog's
 * package-private fields back: context, clipboard, share text, item lists and contact listener.
 * The content view is inflated in the constructor but attached only in show, which also sets the
 * window width.
 */
package com.mimevel.view;

import com.mimevel.util.ServerAddress;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimevel.R;
import com.mimevel.adapter.ImageFadeListener;
import com.mimevel.dao.ContactDao;
import com.mimevel.dao.RecentContactDao;
import com.mimevel.entity.Contact;
import com.mimevel.entity.RecentContact;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享弹出框
 *
 */
public class ShareDialog extends ProgressDialog {

    Context context;

    ClipboardManager clipboardManager;
    /**
     * Holds the clip most recently built by the copy and share listeners, just before it is set on
     * clipboardManager.
     */
    ClipData clipData;

    /**
     * Text that is copied to the clipboard, sent by SMS and stored on each recent-contact item.
     */
    String shareText;
    ImageLoader imageLoader;
    ImageLoadingListener imageLoadingListener;
    /**
     * These lists back the adapters built in initViews. Click listeners index them by tapped
     * position, so each must match what its row displays.
     */
    List<ContactItem> copyItems;
    List<ContactItem> shareItems;
    List<ContactItem> recentItems;

    private View contentView;
    ContactSelectListener contactListener;

    public ShareDialog(Context context, ClipboardManager clipboardManager, ImageLoader imageLoader, String shareText) {
        super(context);
        imageLoadingListener = new ImageFadeListener(); // 加载图片回调
        this.context = context;
        this.clipboardManager = clipboardManager;
        this.imageLoader = imageLoader;
        this.shareText = shareText;
        // initViews reads context and shareText, so both must be assigned before this call.
        initViews(); // 初始化视图
        setCanceledOnTouchOutside(false); // 禁止点击区域以外的地方取消对话框
    }

    public void initViews() {

        // 注入显示视图
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);

        LinearLayout llWithoutRecentContact = (LinearLayout) contentView.findViewById(R.id.qz_dong_id_dialog_share_without_recent_contact_ll);
        HorizontalListView hlvTypeOne = (HorizontalListView) contentView.findViewById(R.id.qz_dong_id_dialog_share_type_one_hlv);
        HorizontalListView hlvTypeTwo = (HorizontalListView) contentView.findViewById(R.id.qz_dong_id_dialog_share_type_two_hlv);
        HorizontalListView hlvRecentContact = (HorizontalListView) contentView.findViewById(R.id.qz_dong_id_dialog_share_recent_contact_hlv);

        // 点击取消分享按钮
        TextView tvCancel = (TextView) contentView.findViewById(R.id.qz_dong_id_dialog_share_tv_cancel);
        tvCancel.setOnClickListener(new CancelClickListener(this));

        // ******************************************** 加载并绑定复制事件视图数据 *********************************************
        ContactItem copyItem = new ContactItem("复制", R.mipmap.qz_dong_iv_logo_copy, "", "", "");
        copyItems = new ArrayList<>();
        copyItems.add(copyItem);

        ShareItemAdapter copyAdapter = new ShareItemAdapter(this, context, copyItems);
        hlvTypeOne.setItemAdapter(copyAdapter);
        hlvTypeOne.setOnItemClickListener(new CopyItemClickListener(this));

        // ******************************************* 加载并绑定分享到其他应用视图数据 *****************************************
        ContactItem weChatItem = new ContactItem("微信", R.mipmap.qz_dong_iv_logo_wechat, "", "", "");
        ContactItem qqItem = new ContactItem("QQ", R.mipmap.qz_dong_iv_logo_qq, "", "", "");
        ContactItem smsItem = new ContactItem("短信", R.mipmap.qz_dong_iv_logo_shortmessage, "", "", "");

        shareItems = new ArrayList<>();
        shareItems.add(weChatItem);
        shareItems.add(qqItem);
        shareItems.add(smsItem);

        ShareItemAdapter otherAdapter = new ShareItemAdapter(this, context, shareItems);
        hlvTypeTwo.setItemAdapter(otherAdapter);
        hlvTypeTwo.setOnItemClickListener(new ShareAppClickListener(this));

        // ****************************************** 加载并绑定最近联系人视图数据 ********************************************
        List<RecentContact> recentContactList = RecentContactDao.getInstance().findAll();
        recentItems = new ArrayList<>();
        for (RecentContact obj : recentContactList) {
            String phone = obj.getPhone();
            Contact contact = ContactDao.getInstance().findByPhone(phone);
            String senderNickname = phone;
            if (contact != null) {
                if (!TextUtils.isEmpty(contact.getNickname()))
                    senderNickname = contact.getNickname();
                else
                    senderNickname = contact.getPhone();

                if (!TextUtils.isEmpty(contact.getRemarkName()))
                    senderNickname = contact.getRemarkName();
            }

            // Entries with an empty phone, or that end up with no name, are skipped rather than
            // shown blank.
            if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(senderNickname))
                continue;

            // A contact's avatar path is appended to the base address from ServerAddress.of.
            // Without a contact or a path, the item gets an empty URL and the adapter falls back
            // to a preset image. Icon id 0 sends both cases down the adapter's URL path.
            if (contact != null && !TextUtils.isEmpty(contact.getHeadPortraitUrl())) {
                String senderHeadPortraitUrl = ServerAddress.of("http://203.0.113.10:80/mimevel/") +
                        contact.getHeadPortraitUrl();
                ContactItem item = new ContactItem(senderNickname, 0, senderHeadPortraitUrl, contact.getPhone(), shareText);
                recentItems.add(item);
            } else {
                ContactItem item = new ContactItem(senderNickname, 0, "", phone, shareText);
                recentItems.add(item);
            }
        }

        ShareItemAdapter recentAdapter = new ShareItemAdapter(this, context, recentItems);
        hlvRecentContact.setItemAdapter(recentAdapter);
        hlvRecentContact.setOnItemClickListener(new RecentContactClickListener(this));

        // An empty recent list hides that row and shows the no-recent-contacts layout instead.
        if (recentItems != null && recentItems.size() > 0) {
            hlvRecentContact.setVisibility(View.VISIBLE);
            llWithoutRecentContact.setVisibility(View.GONE);
        } else {
            hlvRecentContact.setVisibility(View.GONE);
            llWithoutRecentContact.setVisibility(View.VISIBLE);
        }

    }

    public void setContactListener(ContactSelectListener contactListener) {
        this.contactListener = contactListener;
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public void show() {
        super.show();
        // The panel is set after super.show(), so it replaces whatever content ProgressDialog sets
        // up while showing.
        this.setContentView(contentView);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Only the width is changed. For example, a 1080-pixel-wide screen gives 972, with any
        // fraction dropped by the int cast.
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.9); //宽度为屏幕的90%
        dialogWindow.setAttributes(lp);
    }
}
