/*
 * Receives the download thread's messages on the looper of the thread that built it and updates
 * the updater's dialogs there. Message 1 copies the shared progress value into the bar. Message 2
 * closes the progress dialog and shows an install prompt, whose positive button leads to
 * installApk.
 */
package com.valledex.util;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler {
final UpdateManager updater;

	UpdateHandler(UpdateManager updater) {
		this.updater = updater;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		
			        // 下载中
			        case 1:
			            // Reads the percentage written by DownloadTask just before it posted this
			            // message.
			            updater.progressBar.setProgress(updater.progress);
			            break;
			             
			        // 下载成功
			        case 2:
			            // 下载完了，取消下载对话框显示
			            if (updater.progressDialog != null) {
			            	updater.progressDialog.dismiss();
			            	updater.cancelled = true; 
			            }
			             
			            // The install prompt's Install button reaches the updater through this
			            // handler; Cancel only closes the prompt.
			            AlertDialog.Builder installDialog = new AlertDialog.Builder(updater.context);
			            installDialog.setMessage(updater.versionName + " 已经下载完成");
			             
			            installDialog.setPositiveButton("安装", new InstallClickListener(this));
			     
			            installDialog.setNegativeButton("取消", null);
			            installDialog.show();
			            break;
		}
	}
	
}
