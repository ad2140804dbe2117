/*
 * Defines a React Native module with no bridged methods, exposed only by name.
 */
package com.alreno

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule

class MbUiModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    override fun getName(): String {
        // JavaScript reaches this module as NativeModules.MbUi.
        return "MbUi"
    }
}
