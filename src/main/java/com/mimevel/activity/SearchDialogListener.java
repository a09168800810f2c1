package com.mimevel.activity;

import com.mimevel.view.ActionCallback;

class SearchDialogListener
    implements ActionCallback
{


    SearchDialogListener(SearchUserInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCancel()
    {
        activity.inputDialog.cancel();
    }

    @Override
    public void onConfirm(String content)
    {
        // The input is handled before the dialog closes. If sendFriendRequest throws, the dialog stays
        // open.
        activity.sendFriendRequest(content);
        activity.inputDialog.cancel();
    }

    final SearchUserInfoActivity activity;
}
