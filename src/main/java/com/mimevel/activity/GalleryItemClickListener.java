/*
 * Handles taps in the avatar picker grid. Position 0 launches the camera; any other position
 * prepares the chosen image for scaling and starts an upload. The upload uses the intent's account
 * and password, or the app's stored login if either of those is missing. The activity's imageUri,
 * resultIntent and progressDialog are shared state that the activity reads later.
 */
package com.mimevel.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.mimevel.MainApp;
import com.mimevel.R;
import com.mimevel.model.AvatarSource;
import com.mimevel.util.ImageConfig;
import com.valledex.util.NetworkUtil;

import java.io.File;

class GalleryItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{


    GalleryItemClickListener(SelectFromGalleryActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // The first item opens the camera, the others are gallery images
        if(position == 0)
        {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The Uri is kept on the activity because, with EXTRA_OUTPUT set, the camera writes
            // the photo to that file instead of returning image data. Request code 3 identifies
            // this result when it comes back to the activity.
            activity.imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "image.jpg"));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, activity.imageUri);
            activity.startActivityForResult(intent, 3);
        } else
        {
            activity.progressDialog.show();
            // imagePaths is read with the raw grid position, so its indices must line up with the
            // grid's, including the camera cell.
            activity.imageUri = Uri.fromFile(new File(activity.imagePaths.get(position)));
            String outputFile = (new StringBuilder()).append(activity.getApplicationContext().getFilesDir().getAbsolutePath()).append("/myPortrait.jpg").toString();
            ImageConfig config = new ImageConfig();
            config.outputFile = new File(outputFile);
            config.quality = 80;
            config.sourceUri = activity.imageUri;
            // The scaled output is bounded by the current screen width and height.
            config.maxWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
            config.maxHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
            activity.resultIntent.putExtra("imageType", AvatarSource.GALLERY.getLabel());
            activity.resultIntent.putExtra("url", activity.imagePaths.get(position));
            if(NetworkUtil.isNetworkAvailable(activity.getActivity()))
            {
                String account = activity.getIntent().getStringExtra("account");
                String password = activity.getIntent().getStringExtra("password");
                // TextUtils.isEmpty treats both null and "" as missing. If either value is
                // missing, both credentials come from MainApp, so a pair from two sources is never
                // used.
                if(TextUtils.isEmpty(account) || TextUtils.isEmpty(password))
                    activity.startUpload(MainApp.getInstance().getUsername(), MainApp.getInstance().getPassword(), config, outputFile);
                else
                    activity.startUpload(account, password, config, outputFile);
            } else
            {
                // The dialog shown above is dismissed here. The imageType and url extras already
                // put on resultIntent stay set.
                activity.progressDialog.dismiss();
                MainApp.getInstance().showToast(activity.getString(R.string.qz_dong_string_main_network_unavailable));
            }
        }
    }

    final SelectFromGalleryActivity activity;
}
