/*
 * Lists camera photos in a grid so the user can pick a portrait, then uploads it. initView queries
 * MediaStore for the file path of every external image and keeps those whose path contains
 * "DCIM/Camera", after a leading "Camera" entry; initData binds that list through
 * GalleryImageAdapter and GalleryItemClickListener. A RESULT_OK result for request code 3 fills
 * resultIntent and an ImageConfig from imageUri, evicts cached copies, and starts
 * GalleryPortraitUploadTask. imageUri is package-visible and only read in this class, so it has to
 * be set before that result arrives.
 */
package com.mimevel.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.GridView;

import com.mimevel.MainApp;
import com.mimevel.R;
import com.mimevel.adapter.GalleryImageAdapter;
import com.mimevel.model.AvatarSource;
import com.mimevel.util.ImageConfig;
import com.mimevel.view.LoadingDialog;
import com.valledex.util.NetworkUtil;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.util.ArrayList;

public class SelectFromGalleryActivity extends BaseActivity {
	
	public static SelectFromGalleryActivity instance = null;
	/**
	 * Index 0 holds the "Camera" string rather than a path, so real photo paths start at index 1.
	 */
	ArrayList<String> imagePaths = new ArrayList<String>();
	private GridView gridView;
	Uri imageUri;
	Intent resultIntent;
	LoadingDialog progressDialog;
	/**
	 * Holds the task returned by executeOnExecutor in startUpload.
	 */
	AsyncTask<Void, Void, String> uploadTask;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_select_from_gallery_view;
	}
	
	@Override
	protected void initView() {
		instance = this;
		resultIntent = new Intent();
		progressDialog = new LoadingDialog(getActivity());
		progressDialog.setMessage("头像上传中，请稍后...");
		progressDialog.setOnKeyListener(new GalleryKeyListener(this));

		gridView = (GridView) findViewById(R.id.qz_dong_id_select_from_gallery_gv);
		imagePaths.add("Camera");
		Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		// Only the DATA column, the image's file path, is requested.
		String[] projection = {MediaStore.Images.Media.DATA};
		Cursor cursor = getContentResolver().query(uri, projection, null, null, null);

		if (cursor != null) {
			// On an empty cursor moveToFirst leaves it after the last row, so the loop body never
			// runs.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				// Substring match anywhere in the path:
				// "/storage/emulated/0/DCIM/Camera/IMG_1.jpg" is kept, while
				// "/storage/emulated/0/Pictures/a.jpg" is skipped.
				if (cursor.getString(cursor.getColumnIndex(projection[0])).contains("DCIM/Camera")) {
					imagePaths.add(cursor.getString(cursor.getColumnIndex(projection[0])));
				}
				cursor.moveToNext();
			}
			cursor.close();
		}
	}

	@Override
	protected void initData() {
		GalleryImageAdapter adapter = new GalleryImageAdapter(imageLoader, imagePaths, this);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new GalleryItemClickListener(this));
	}

	@Override
	protected void refreshData() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK, and request codes other than 3, are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 3:
				// The dialog is shown before the network check, so the offline branch closes it again
				// before its toast.
				progressDialog.show();
				// Every upload writes to the same file in the app's private files directory,
				// replacing the previous portrait.
				String portraitPath = getApplicationContext().getFilesDir().getAbsolutePath() + "/myPortrait.jpg";
				// 图库选取图片
				resultIntent.putExtra("imageType", AvatarSource.GALLERY.getLabel());
				resultIntent.putExtra("url", imageUri.getPath());
				// 清除该图片的磁盘与内存缓存
				DiskCacheUtils.removeFromCache("file://" + imageUri.getPath(), imageLoader.getDiscCache());
				MemoryCacheUtils.removeFromCache("file://" + imageUri.getPath(), imageLoader.getMemoryCache());
				// 图片处理配置
				ImageConfig config = new ImageConfig();
				config.outputFile = new File(portraitPath);
				// JPEG-style quality of 80 out of 100, with the output bounded by the screen's
				// width and height below.
				config.quality = 80;
				config.sourceUri = imageUri;
				config.maxWidth = getWindowManager().getDefaultDisplay().getWidth();
				config.maxHeight = getWindowManager().getDefaultDisplay().getHeight();
				// 上传
				if (NetworkUtil.isNetworkAvailable(getActivity())) {
					// 优先使用传入的账号密码
					String account = getIntent().getStringExtra("account");
					String password = getIntent().getStringExtra("password");
					// Both values must be non-empty to be used; if either is missing, the
					// logged-in account from MainApp is used instead.
					if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
						startUpload(account, password, config, portraitPath);
					} else {
						startUpload(MainApp.getInstance().getUsername(), MainApp.getInstance().getPassword(), config, portraitPath);
					}
				} else {
					progressDialog.dismiss();
					MainApp.getInstance().showToast(getString(R.string.qz_dong_string_main_network_unavailable));
				}
				break;
			}
		}
	}

	public void startUpload(String username, String password, ImageConfig config, String portraitPath) {
		uploadTask = new GalleryPortraitUploadTask(this, config, username, password, portraitPath).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
