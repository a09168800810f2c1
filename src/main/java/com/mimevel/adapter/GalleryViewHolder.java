/*
 * Caches a gallery cell's ImageView so recycled cells skip findViewById.
 */
package com.mimevel.adapter;

import android.widget.ImageView;

 final class GalleryViewHolder {
        ImageView imageView;
    }
