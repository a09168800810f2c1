/*
 * Drives the in-app update flow. show() presents the version, release date, size and notes, and
 * the Download button opens a progress dialog and starts DownloadTask on a new thread. The task
 * reports through UpdateHandler. When the file is complete, the handler's prompt calls installApk
 * to open it. The package-private fields are the state shared with these helper classes.
 */
package com.valledex.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import java.io.File;
import java.util.Calendar;

public class UpdateManager {
	
	Context context;
	
	/**
	 * Set by the Cancel button and by the completion message, and read by the download loop after
	 * each chunk.
	 */
	boolean cancelled = false;
	
	private String updateInfo;
	private String releaseDate;
	private String fileSize;
	
	String versionName;
	String apkName;
	
	Dialog progressDialog;
	ProgressBar progressBar;
	/**
	 * Percentage from 0 to 100, written by the download thread and read by the handler.
	 */
	int progress;
	
	private Dialog alertDialog;
	private AlertDialog.Builder progressDialogBuilder;
	
	/**
	 * Created during construction, so the handler is bound to the constructing thread's looper and
	 * runs its dialog work there.
	 */
	Handler handler = new UpdateHandler(this);
	private Thread downloadThread;
	
	private Runnable downloadTask = new DownloadTask(this);
	
	public UpdateManager(Context context, String apkFileName, String updateInfo, String latestVersionName, String fileSize, String releaseTime) {
		this.context = context;
		this.apkName = apkFileName;
		this.updateInfo = updateInfo;
		this.versionName = latestVersionName;
		this.fileSize = fileSize;
		
		Calendar cal = TimeUtil.parseDateTime(releaseTime);
		// If the release time does not parse, formatCalendar receives null and shows today's date
		// instead.
		releaseDate = TimeUtil.formatCalendar(cal, "yyyy-MM-dd");
	}
	
	private void showUpdateDialog() {
		
		
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("检测到新版本");
        builder.setMessage(versionName + "\r\n" + releaseDate + "(大小：" + fileSize + ")\r\n" + updateInfo);
        builder.setPositiveButton("下载", new DownloadClickListener(this));
        builder.setNegativeButton("以后再说", new LaterClickListener(this));
         
        alertDialog = builder.create();
        alertDialog.show();
	}
	
	final void showDownloadDialog() {
        
        progressDialogBuilder = new AlertDialog.Builder(context);
        progressDialogBuilder.setTitle("正在下载：" + versionName);
        
        final LayoutInflater inflater = LayoutInflater.from(context);
        
        // 进度条 
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setVisibility(View.VISIBLE);
        // A maximum of 100 matches the percentage that DownloadTask computes.
        progressBar.setMax(100);
        progressBar.setProgress(0);
        
        progressDialogBuilder.setView(progressBar);
        progressDialogBuilder.setNegativeButton("取消", new CancelClickListener(this));
        
        progressDialog = progressDialogBuilder.create();
        progressDialog.show();
         
        // The download starts only after the bar exists, so the handler's first progress message
        // has a bar to update.
        startDownload();
    }
	
    private void startDownload() {
        // Each call creates and starts a fresh thread running the same task object.
        downloadThread = new Thread(downloadTask);
        downloadThread.start();
    }
	
    final void installApk() {
        // This is the same path DownloadTask writes to; if the file is missing, nothing happens.
        File apkFile = new File(Environment.getExternalStorageDirectory(), "lxt/lxt.apk");
        if (!apkFile.exists())
            return;
        Intent i = new Intent(Intent.ACTION_VIEW);
        // A file URI with the Android package MIME type asks the system to open the downloaded
        // file as an app package.
        i.setDataAndType(Uri.parse("file://" + apkFile.toString()), "application/vnd.android.package-archive");
        context.startActivity(i);
    }
    
    public void show() {
        showUpdateDialog();
    }
}
