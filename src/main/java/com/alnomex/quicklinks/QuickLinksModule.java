/*
 * Bridges JavaScript to the aggregate SDK's Alipay launcher: pay hands the order string to
 * BeldeLiaManager on a new background thread and settles the JS promise from the SDK callback. The
 * isDebug field, set by tabDebug and tabProd from JavaScript, chooses which openAlipay overload
 * pay uses. It stays in effect for every later pay call on this module instance, so the switch
 * must be called before pay to affect it.
 */
package com.alnomex.quicklinks;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.beldelia.sdk.aggregate.KjtOnAlipayCallback;
import com.beldelia.sdk.aggregate.BeldeLiaManager;

/**
 * React Native module exposed to JavaScript as "QuickLinks"; starts Alipay payment through the
 * BeldeLia SDK.
 */
public class QuickLinksModule extends ReactContextBaseJavaModule {

     /**
      * A value of 1 selects the timestamp overload of openAlipay; any other value selects the
      * three-argument overload.
      */
     int isDebug = 0;

     public QuickLinksModule (ReactApplicationContext context) {
         super(context);
     }

    @Override
    public String getName() {
         // JavaScript finds this module by this name, as NativeModules.QuickLinks.
         return "QuickLinks";
     }

    @ReactMethod
     public void pay(final String orderInfo, final Promise promise){

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造调起支付宝参数
                if(isDebug == 1){
                    // The timestamp 0 makes BeldeLiaManager test 0 + 1000100 > currentTimeMillis,
                    // which is false for any present clock, so the SDK builds its address with
                    // online set to false.
                    BeldeLiaManager.getInstance().openAlipay(getCurrentActivity(), orderInfo, 0, new KjtOnAlipayCallback() {
                        @Override
                        public void onSuccess() {
                            // The SDK calls onSuccess once the Alipay intent has been started, so
                            // true means Alipay was opened, not that payment finished.
                            promise.resolve(true);
                        }
                        @Override
                        public void onError(String code, String message) {
                            WritableMap object = Arguments.createMap();
                            object.putString("code", code);
                            object.putString("message", message);
                            promise.reject(message);
                        }
                    });
                }else{
                    // This overload always passes online set to true to KjtAliPayManager.
                    BeldeLiaManager.getInstance().openAlipay(getCurrentActivity(), orderInfo, new KjtOnAlipayCallback() {
                        @Override
                        public void onSuccess() {
                            promise.resolve(true);
                        }
                        @Override
                        public void onError(String code, String message) {
                            WritableMap object = Arguments.createMap();
                            object.putString("code", code);
                            object.putString("message", message);
                            promise.reject(message);
                        }
                    });
                }
            }
        };

        // 在新线程中调起支付
        Thread payThread = new Thread(payRunnable);
        // The callbacks run on this thread, so the promise is settled from it; if
        // getCurrentActivity returns null, the SDK reports SDK_100 through onError.
        payThread.start();
     }

    @ReactMethod
    public void tabDebug() { isDebug = 1; }

    @ReactMethod
    public void tabProd() { isDebug = 0; }
 }
