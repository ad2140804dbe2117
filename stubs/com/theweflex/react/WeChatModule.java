/*
 * Stand-in for the React Native WeChat bridge's module (WeChat sign-in, sharing and payment are
 * services that are not rebuilt): it only keeps the intent that WeChat's callback hands it.
 */
package com.theweflex.react;

import android.content.Intent;

public class WeChatModule {
    /** The intent last handed over, so that the hand-over can be seen. */
    public static volatile Intent lastIntent;

    public static void handleIntent(Intent intent) {
        lastIntent = intent;
    }
}
