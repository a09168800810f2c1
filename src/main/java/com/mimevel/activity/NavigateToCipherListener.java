/*
 * Opens the cipher's stored coordinates in an installed map app through a geo: URI view intent,
 * then closes the item dialog.
 */
package com.mimevel.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.mimevel.entity.BdCipherInfo;

import java.util.Locale;

class NavigateToCipherListener implements View.OnClickListener {
    final BdCipherItemActivity activity;
    final BdCipherInfo cipherInfo;
    final AlertDialog dialog;

    NavigateToCipherListener(BdCipherItemActivity activity, BdCipherInfo info, AlertDialog dialog) {
        this.activity = activity;
        this.cipherInfo = info;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // 在地图应用中打开暗号位置
        double longitude = Double.valueOf(cipherInfo.getLongitude());
        double latitude = Double.valueOf(cipherInfo.getLatitude());
        // Coordinates of exactly 0,0 are treated as no position. A toast is shown and, because of
        // the early return, the dialog stays open.
        if (longitude == 0 && latitude == 0) {
            Toast.makeText(activity.getActivity(), "当前位置不可用", Toast.LENGTH_SHORT).show();
            return;
        }
        // Locale.US keeps a dot as the decimal separator, and latitude comes first. For example,
        // latitude 39.9 and longitude 116.4 give "geo:39.900000,116.400000".
        Uri uri = Uri.parse(String.format(Locale.US, "geo:%f,%f", latitude, longitude));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // When no app can handle the intent, startActivity throws and a no-map-app toast is shown;
        // the dialog closes either way.
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(activity.getActivity(), "没有找到可用的地图应用", Toast.LENGTH_SHORT).show();
        }
        dialog.cancel();
    }
}
