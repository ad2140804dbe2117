/*
 * Hands the launching intent to the WeChat React module, then closes.
 */
package com.alnomex.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.theweflex.react.WeChatModule;

public class WXEntryActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeChatModule.handleIntent(getIntent());

        // Closing at once keeps this empty activity from staying on screen.
        finish();
    }
}
