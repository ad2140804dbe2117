/*
 * Registers MbUiModule with React Native by handing the bridge one native module and no view
 * managers.
 */
package com.alreno

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager
import java.util.Arrays

class MbUiPackage : ReactPackage {
    /**
     * Arrays.asList yields a fixed-size one-element list holding a new module for the given
     * context.
     */
    override fun createNativeModules(reactContext: ReactApplicationContext): MutableList<NativeModule> = Arrays.asList<NativeModule>(MbUiModule(reactContext))

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> = emptyList()
}
