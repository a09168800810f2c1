/*
 * Callback interface of three no-argument methods that return nothing.
 */
package com.mimevel.view;

public interface SimpleDialogListener {  //对话框按钮回调
	public void onConfirm();
	public void onCancel();
	public void onCenter();

}
