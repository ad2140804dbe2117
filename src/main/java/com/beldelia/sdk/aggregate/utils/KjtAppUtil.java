package com.beldelia.sdk.aggregate.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class KjtAppUtil {

    /**
     * Whether the app with this package name is installed on the device.
     */
    public static boolean checkAppInstalled(Context context, String packageName) {
        try {
            // Flags 0 ask for no extra details. Only whether the lookup throws matters: a missing
            // package throws.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
