// Stand-in for the share service's WeChat callback screen (not served by any registry), written
// from the app's calls: a plain Activity the app's WXEntryActivity extends; it handles nothing.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
