/*
 * Feeds a gallery grid in which each item is either the exact string "Camera", drawn from a
 * bundled camera drawable, or a local file path loaded through Universal Image Loader. Display
 * options are built once in the constructor and shared by every cell. Cells are recycled through a
 * GalleryViewHolder kept as the view's tag.
 */
package com.mimevel.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mimevel.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class GalleryImageAdapter extends BaseAdapter {
    private Context context;
    private ImageLoader imageLoader;
    private LayoutInflater inflater;
    private ArrayList<String> imagePaths;
    private DisplayImageOptions displayOptions;
    /**
     * Created once and passed to every displayImage call.
     */
    private ImageLoadingListener loadingListener = new ImageFadeListener();

    public GalleryImageAdapter(ImageLoader imageLoader, ArrayList<String> imagePaths,
                               Context context) {
        this.imageLoader = imageLoader;
        this.context = context;
        this.imagePaths = imagePaths;
        this.inflater = LayoutInflater.from(context);
        // RGB_565 uses half the memory per pixel of ARGB_8888. The loading drawable stands in for
        // empty URIs and failed loads, and EXIF orientation is honored.
        displayOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.drawable.qz_dong_iv_portrait_n_loding)
                .showImageOnFail(R.drawable.qz_dong_iv_portrait_n_loding).considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer()).build();
    }

    @Override
    public int getCount() {
        return imagePaths.size();
    }

    @Override
    public Object getItem(int position) {
        return imagePaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id stays tied to one image only while imagePaths is
        // unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GalleryViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new GalleryViewHolder();
            convertView = inflater.inflate(R.layout.activity_select_from_gallery_item, null);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.portrait_item_imageview);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GalleryViewHolder) convertView.getTag();
        }

        // Compared by string equality, so only an exact "Camera" entry gets the camera tile.
        if (imagePaths.get(position).equals("Camera")) {
            // A recycled cell may still be loading a photo, which would later cover the camera tile.
            imageLoader.cancelDisplayTask(viewHolder.imageView);
            // The drawable is decoded again on every bind of the camera cell.
            Bitmap bitmapImg = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.qz_dong_iv_main_camera);
            viewHolder.imageView.setImageBitmap(bitmapImg);
        } else {
            String path = "file://" + imagePaths.get(position);
            imageLoader.displayImage(path, viewHolder.imageView, displayOptions, loadingListener);
        }
        return convertView;
    }

}
