/*
 * Handles taps in BaseActivity's popup menu. The add-contact row opens AddContactActivity and the
 * feedback row opens FeedbackActivity; each then dismisses popupWindow.
 */
package com.mimevel.activity;

import android.content.Intent;
import android.view.View;

import com.mimevel.R;

class PopupMenuClickListener implements View.OnClickListener {
    final BaseActivity activity;

    PopupMenuClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.qz_dong_id_popupwindow_right_extend_panel_add_contact_rl:
                activity.startActivity(new Intent(activity.getActivity(), AddContactActivity.class));
                activity.popupWindow.dismiss();
                break;
            case R.id.qz_dong_id_popupwindow_right_extend_panel_feedback_rl:
                activity.startActivity(new Intent(activity.getActivity(), FeedbackActivity.class));
                activity.popupWindow.dismiss();
                break;
            // Taps on any other view do nothing and leave the popup open.
            default:
                break;
        }
    }
}
