/*
 * Runs on a background thread, fetches the APK named by the updater over HTTP and writes it to
 * lxt/lxt.apk on external storage. After every read it stores a percentage in the updater's shared
 * progress field and posts message 1 to the updater's handler. When the stream ends it posts
 * message 2, which leads to the install prompt. It stops early once the shared cancelled flag is
 * set.
 */
package com.valledex.util;

import android.os.Environment;
import com.mimevel.util.ServerAddress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class DownloadTask implements Runnable {
final UpdateManager updater;

	DownloadTask(UpdateManager updater) {
		this.updater = updater;
	}
	@Override
	public void run() {
		InputStream ins = null;
		FileOutputStream fos = null;
		try {
		    URL url = new URL(ServerAddress.of("http://203.0.113.10:80/mimevel/") + updater.apkName);
		    HttpURLConnection conn = (HttpURLConnection) url
		            .openConnection();
		    conn.connect();
		    int length = conn.getContentLength();
		    ins = conn.getInputStream();
		    File apkDir = new File(Environment.getExternalStorageDirectory(), "lxt");
		    // The directory must exist before the output stream is opened, because
		    // FileOutputStream does not create missing parent directories.
		    if (!apkDir.exists())
		    	apkDir.mkdir();
		    File apkFile = new File(Environment.getExternalStorageDirectory(), "lxt/lxt.apk");
		    fos = new FileOutputStream(apkFile);
		    byte buf[] = new byte[1024];
		    int count = 0;
		    do {
		        int numread = ins.read(buf);
		        count += numread;
		        // The percentage is bytes so far over the reported total, e.g. 51200 of 204800
		        // bytes gives 25.
		        updater.progress = (int) (((float) count / length) * 100);
		        // 更新进度
		        updater.handler.sendEmptyMessage(1);
		        // A non-positive read marks the end of the stream, so the completion message is
		        // sent before anything is written for that pass.
		        if (numread <= 0) {
		            // 下载完成通知安装
		            updater.handler.sendEmptyMessage(2);
		            break;
		        }
		        fos.write(buf, 0, numread);
		    } while (!updater.cancelled); // 点击取消就停止下载
		} catch (MalformedURLException e) {
		    e.printStackTrace();
		} catch (IOException e) {
		    e.printStackTrace();
		} finally {
		    // 出错时也关闭输入输出流
		    try {
		        if (fos != null) fos.close();
		        if (ins != null) ins.close();
		    } catch (IOException e) {
		        e.printStackTrace();
		    }
		}
		
	}
	
}
