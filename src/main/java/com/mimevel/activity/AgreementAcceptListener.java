/*
 * Closes UserAgreementActivity on click, handing result code 1 back to the activity that started
 * it for a result.
 */
package com.mimevel.activity;

import android.view.View;

class AgreementAcceptListener implements View.OnClickListener {
    final UserAgreementActivity agreementActivity;

    AgreementAcceptListener(UserAgreementActivity activity) {
        agreementActivity = activity;
    }

    @Override
    public void onClick(View view) {
        // The result must be set before finish so that the code is delivered along with the
        // closing activity.
        agreementActivity.setResult(1);
        agreementActivity.finish();
    }
}
