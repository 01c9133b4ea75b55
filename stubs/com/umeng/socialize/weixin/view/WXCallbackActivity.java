package com.umeng.socialize.weixin.view;

import android.app.Activity;

// Stand-in for Umeng's WXCallbackActivity (WeChat sign-in is not rebuilt): a plain Activity.
public class WXCallbackActivity extends Activity {
}
