/*
 * An immutable value: all five fields are final and set only by the constructor, so changing a row
 * means building a new item. Nothing is checked for null.
 */
package com.mimevel.view;

/**
 * One entry of the share dialog's rows: a share target app, the copy action, or a recent contact.
 * An entry shows iconResId when it is not 0, else the image at iconUrl.
 */
public class ContactItem {
    private final String title;
    private final int iconResId;
    private final String iconUrl;
    private final String phone;
    private final String shareText;

    public ContactItem(String title, int iconResId, String iconUrl, String phone, String shareText) {
        this.title = title;
        this.iconResId = iconResId;
        this.iconUrl = iconUrl;
        this.phone = phone;
        this.shareText = shareText;
    }

    public String getTitle() {
        return title;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getPhone() {
        return phone;
    }
}
