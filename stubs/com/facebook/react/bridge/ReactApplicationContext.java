/*
 * Stand-in for React Native, the host that loads these modules (its Maven build needs native
 * libraries that cannot load on the JVM): only the members that this project calls.
 */
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/** The application's context, holding the activity that the host last resumed. */
public class ReactApplicationContext extends ContextWrapper {
    private volatile Activity currentActivity;

    public ReactApplicationContext(Context context) {
        super(context);
    }

    /**
     * Only stores the activity; React Native also tells lifecycle listeners.
     */
    public void onHostResume(Activity activity) {
        currentActivity = activity;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }
}
