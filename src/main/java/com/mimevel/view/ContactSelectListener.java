/*
 * Callback through which the share dialog hands out a tapped recent contact.
 */
package com.mimevel.view;

/**
 *
 * 分享弹出框最近联系人选中监听器
 *
 * @see ShareDialog
 */
public interface ContactSelectListener {

    void onContactSelected(ContactItem contactItem);

}
