/*
 * Opens Alipay for an auth code, reporting every outcome only through the optional callback with
 * code SDK_100 or SDK_101. openAlipay first rejects a null context or empty url, then throttles
 * calls using the static mLastTime. It then builds a base address from one of two Base64
 * constants, appends the code, and wraps the result in an alipays scheme URL. openAlipayInner
 * checks that the Alipay package is installed before parsing and starting that URL as an intent.
 */
package com.beldelia.sdk.aggregate.module.ali;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.beldelia.sdk.aggregate.KjtOnAlipayCallback;
import com.beldelia.sdk.aggregate.utils.KjtAppUtil;

public class KjtAliPayManager {

    private final static String KJT_URL_ONLINE = "aHR0cHMlM0EvL3BvbHljb2RlLmtqdHBheS5jb20vcHVyc2UlM0Z0b2tlbiUzRA==";
    private final static String KJT_URL_PRE = "aHR0cHMlM0EvL3pwb2x5Y29kZS5ranRwYXkuY29tL3B1cnNlJTNGdG9rZW4lM0Q=";
    private final static String PACKAGE_NAME_ALIPAY = "com.eg.android.AlipayGphone";
    /**
     * Holds the time of the last call accepted past the throttle; it starts at 0, so the first
     * call always passes.
     */
    private static long mLastTime = 0;

    public static void openAlipay(Context context, String url, boolean online, KjtOnAlipayCallback callback) {
        if (context == null || TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onError("SDK_100", "context or url is null");
            }
            return;
        }
        // Example: an accepted call at 10000 ms and a new call at 10500 ms gives 500 < 700, so the
        // new call gets SDK_101.
        if ((System.currentTimeMillis() - mLastTime) < 700) {
            if (callback != null) {
                callback.onError("SDK_101", "frequency is too fast");
            }
            return;
        }
        // This is set only after both checks pass, so rejected calls do not push the 700 ms window
        // forward.
        mLastTime = System.currentTimeMillis();
        openAlipayInner(context, getRealUrl(getKjtUrl(url, online)), callback);
    }

    private static void openAlipayInner(Context context, String data, KjtOnAlipayCallback callback) {
        boolean exist = KjtAppUtil.checkAppInstalled(context, PACKAGE_NAME_ALIPAY);
        if (exist) {
            try {
                // URI_INTENT_SCHEME parsing accepts intent: URIs as well as plain scheme URIs, and
                // BROWSABLE limits the match to activities that accept links from a browser.
                Intent intent = Intent.parseUri(data, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                context.startActivity(intent);
                if (callback != null) {
                    callback.onSuccess();

                }
            } catch (Exception e) {
                if (callback != null) {
                    // The message passed here is the full stack trace of the exception.
                    callback.onError("SDK_101", Log.getStackTraceString(e));
                }
            }
        } else {
            if (callback != null) {
                callback.onError("SDK_101", "alipay have not installed");
            }
        }
    }

    private static String getKjtUrl(String authCode, boolean online) {
        // If decoding throws, url stays empty and only the auth code is returned.
        String url = "";
        try {
            if (online) {
                url = new String(Base64.decode(KJT_URL_ONLINE, Base64.NO_WRAP));
            } else {
                url = new String(Base64.decode(KJT_URL_PRE, Base64.NO_WRAP));
            }
        } catch (Exception e) {
        }
        // The auth code is appended as given, with no URL encoding.
        return url + authCode;
    }

    private static String getRealUrl(String realUrl) {
        // The "url" parameter is formatted with an empty value, so realUrl follows "&url="
        // directly; for auth code "abc", the result ends with the decoded base address followed by
        // "abc".
        return "alipays://platformapi/startapp?" + String.format("%s=%s", "appId", "20000067") + "&"
                + String.format("%s=%s", "url", "") + realUrl;
    }
}
