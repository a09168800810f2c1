/*
 * Image-loading listener that fades a loaded image in over 500 ms the first time its URI is shown,
 * and skips the animation for later displays. The synchronized list of URIs is static, so it is
 * shared by every instance for the life of the process.
 */
package com.mimevel.fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

class FadeInImageListener extends SimpleImageLoadingListener {
    static final List<String> loadedUris = Collections.synchronizedList(new LinkedList<>());

    FadeInImageListener() {
    }

    @Override // com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener, com.nostra13.universalimageloader.core.listener.ImageLoadingListener
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // A null bitmap is ignored and its URI is not recorded, so a later successful load still
        // fades in.
        if (loadedImage != null) {
            ImageView imageView = (ImageView) view;
            // Linear scan over every URI recorded so far.
            boolean firstDisplay = !loadedUris.contains(imageUri);
            if (firstDisplay) {
                FadeInBitmapDisplayer.animate(imageView, 500);
                loadedUris.add(imageUri);
            }
        }
    }
}
