/*
 * Opens the invite for an unregistered number on SearchUserInfoActivity, takes the ShareGridDialog
 * it shows and clicks its first three grid items: WeChat, QQ and SMS, in that order. Started
 * intents are read back from Robolectric's record of started activities, toasts from ShadowToast,
 * and the shared link from the clipboard.
 */
package com.mimevel.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.widget.GridView;

import com.mimevel.R;
import com.mimevel.activity.SearchUserInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 10: share the app from the invite to a number not yet registered; each target sends its
 * intent. The WeChat SDK (real) finds no genuine WeChat here: registering does nothing, so the
 * WeChat target is the explicit intent the dialog sends.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareGridDialogTest {

    /** An app of that package on the device (not signed as the genuine one). */
    private static void install(Context context, String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.signatures = new Signature[] {new Signature("3082")};
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    @Test
    public void eachTargetSendsItsIntentWithTheLink() {
        Intent invite = new Intent().putExtra("phone", com.mimevel.TestAccounts.newPhone());
        SearchUserInfoActivity activity = Robolectric.buildActivity(SearchUserInfoActivity.class, invite).setup().get();
        activity.findViewById(R.id.qz_dong_id_search_user_info_without_register_btn_invite).performClick();
        ShareGridDialog dialog = (ShareGridDialog) ShadowDialog.getLatestDialog();
        // Lets pending main-thread work run, so the grid has child views for getChildAt.
        ShadowLooper.idleMainLooper();
        GridView grid = dialog.gridView;

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // With both packages installed, the WeChat and QQ items find their apps. Each click leaves
        // exactly one started intent, and getNextStartedActivity takes them off in order.
        install(activity, "com.tencent.mm");
        install(activity, "com.tencent.mobileqq");
        String[] targets = {"com.tencent.mm/com.tencent.mm.ui.LauncherUI",
                "com.tencent.mobileqq/com.tencent.mobileqq.activity.SplashActivity"};
        for (int i = 0; i < targets.length; i++) {
            grid.performItemClick(grid.getChildAt(i), i, 0);
            Intent sent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            // flattenToString gives "package/class", which matches the explicit component each
            // target sets.
            assertEquals(targets[i], sent.getComponent().flattenToString());
        }
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard is read after the WeChat and QQ clicks: by then it holds the shared text,
        // and that text ends with the download link.
        String link = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(link, link.endsWith("https://app.example/download"));

        grid.performItemClick(grid.getChildAt(2), 2, 0);
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("smsto:", sms.getDataString());
        // The SMS body is the whole clipboard text, not just the link.
        assertEquals(link, sms.getStringExtra("sms_body"));

        // Without an SMS app on the device the target says so instead of crashing.
        shadowOf(activity.getApplication()).checkActivities(true);
        grid.performItemClick(grid.getChildAt(2), 2, 0);
        assertEquals("未找到短信应用！", ShadowToast.getTextOfLatestToast());
    }
}
