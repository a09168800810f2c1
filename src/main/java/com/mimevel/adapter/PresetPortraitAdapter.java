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

/** 预设头像Adapter */
public class PresetPortraitAdapter extends BaseAdapter {

	private Context context;

	private int[] portraitIds;

	private LayoutInflater inflater;

	/**
	 * portraitIds must be non-null; its length is the item count.
	 */
	public PresetPortraitAdapter(int[] portraitIds, Context context) {

		this.context = context;

		this.portraitIds = portraitIds;

		this.inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return this.portraitIds.length;
	}

	public Object getItem(int position) {
		// The item is the drawable resource id, boxed as an Integer.
		return this.portraitIds[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		PortraitViewHolder holder;

		if (convertView == null) {

			holder = new PortraitViewHolder();

			convertView = inflater.inflate(
					R.layout.activity_preset_portrait_item, null);

			holder.portraitView = (ImageView) convertView
					.findViewById(R.id.portrait_item_imageview);

			convertView.setTag(holder);

		} else {
			holder = (PortraitViewHolder) convertView.getTag();
		}

		// Set on every bind, not only on creation, because a recycled view still holds the
		// previous image.
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
				portraitIds[position]);
		holder.portraitView.setImageBitmap(bitmap);

		return convertView;

	}
}
