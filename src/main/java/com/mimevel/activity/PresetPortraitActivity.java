/*
 * Shows the preset avatar drawables in a grid and uploads a chosen one for an account. initView
 * stores the activity in the static instance and finds the grid. initData then builds the adapter
 * over presetImages, attaches the item click listener, and prepares a loading dialog with an
 * upload message and a key listener. uploadPortrait starts a PresetPortraitUploadTask with the
 * account, password, bitmap and path.
 */
package com.mimevel.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.GridView;

import com.mimevel.R;
import com.mimevel.adapter.PresetPortraitAdapter;
import com.mimevel.view.LoadingDialog;

/**
 * 默认头像选择界面
 */
public class PresetPortraitActivity extends BaseActivity {

    /**
     * Set to the most recently created activity in initView.
     */
    public static PresetPortraitActivity instance = null;
    private GridView gridView;
    Intent intent;
    LoadingDialog loadingDialog;
    /**
     * Holds the task started by uploadPortrait; each call replaces it with the newest task.
     */
    AsyncTask<Void,Integer,String> uploadTask;
    //默认头像资源
    int[] presetImages = {
            R.drawable.qz_dong_iv_preset_img1,
            R.drawable.qz_dong_iv_preset_img2,
            R.drawable.qz_dong_iv_preset_img3,
            R.drawable.qz_dong_iv_preset_img4,
            R.drawable.qz_dong_iv_preset_img5,
            R.drawable.qz_dong_iv_preset_img6,
            R.drawable.qz_dong_iv_preset_img7,
            R.drawable.qz_dong_iv_preset_img8,
            R.drawable.qz_dong_iv_preset_img9,
            R.drawable.qz_dong_iv_preset_img10,
            R.drawable.qz_dong_iv_preset_img11,
            R.drawable.qz_dong_iv_preset_img12,
            R.drawable.qz_dong_iv_preset_img13,
            R.drawable.qz_dong_iv_preset_img14,
            R.drawable.qz_dong_iv_preset_img15,
            R.drawable.qz_dong_iv_preset_img16,
            R.drawable.qz_dong_iv_preset_img17,
            R.drawable.qz_dong_iv_preset_img18,
            R.drawable.qz_dong_iv_preset_img19,
            R.drawable.qz_dong_iv_preset_img20
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_preset_portrait_view;
    }

    @Override
    protected void initView() {
        instance = this;
        gridView = (GridView) findViewById(R.id.qz_dong_id_preset_portrait_gv);
    }

    @Override
    protected void initData() {
        intent = new Intent();
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setMessage("头像上传中，请稍后...");
        loadingDialog.setOnKeyListener(new PresetPortraitKeyListener(this));
        PresetPortraitAdapter adapter = new PresetPortraitAdapter(presetImages, this);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new PresetPortraitItemClickListener(this));
    }

    public void uploadPortrait(String account,String password,Bitmap bitmap,String path) {
        // THREAD_POOL_EXECUTOR lets the upload run alongside other AsyncTasks instead of waiting
        // behind them on the default serial executor.
        uploadTask = new PresetPortraitUploadTask(this, bitmap, path,account,password).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected void refreshData() {

    }
}
