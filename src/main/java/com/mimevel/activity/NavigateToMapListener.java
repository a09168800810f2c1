/*
 * Opens the message's stored location in an external map app from the message menu. It builds a
 * geo URI and starts an ACTION_VIEW intent. A toast is shown when the position is 0,0 or when no
 * app accepts the intent.
 */
package com.mimevel.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.mimevel.entity.UserMessage;

import java.util.Locale;

class NavigateToMapListener implements View.OnClickListener {
    final MessageItemActivity activity;
    final UserMessage message;
    final AlertDialog dialog;

    NavigateToMapListener(MessageItemActivity activity, UserMessage message, AlertDialog dialog) {
        this.activity = activity;
        this.message = message;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        //利用intent启动地图应用
        double longitude = Double.valueOf(message.getLongitude());
        double latitude = Double.valueOf(message.getLatitude());
        // Coordinates of exactly 0,0 count as "no position". In that branch the menu dialog stays
        // open, because cancel() is only reached in the else branch.
        if (longitude == 0 && latitude == 0) {
            Toast.makeText(activity.getActivity(), "当前位置不可用", Toast.LENGTH_SHORT).show();
        } else {
            // geo URIs put latitude first, so latitude comes before longitude. %f gives six decimals, e.g.
            // geo:39.904200,116.407400.
            Uri mUri = Uri.parse(String.format(Locale.US, "geo:%f,%f", latitude, longitude));
            Intent mIntent = new Intent(Intent.ACTION_VIEW, mUri);

            try {
                activity.startActivity(mIntent);
            } catch (Exception e) {
                Toast.makeText(activity.getActivity(), "没有找到可用的地图应用", Toast.LENGTH_SHORT).show();
            }
            dialog.cancel();
        }
    }
}
