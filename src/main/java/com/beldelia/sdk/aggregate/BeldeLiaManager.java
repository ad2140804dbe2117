package com.beldelia.sdk.aggregate;

import android.content.Context;

import com.beldelia.sdk.aggregate.module.ali.KjtAliPayManager;

public class BeldeLiaManager {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private volatile static BeldeLiaManager sInstance;

    private BeldeLiaManager() {
    }

    public static BeldeLiaManager getInstance() {
        if (sInstance == null) {
            synchronized (BeldeLiaManager.class) {
                if (sInstance == null) {
                    sInstance = new BeldeLiaManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 打开支付宝支付,两次操作之间须间隔至少700ms
     *
     * @param context  上下文
     * @param url      拼接在支付地址后的参数
     * @param callback 打开支付宝的回调接口；
     */
    public void openAlipay(Context context, String url, KjtOnAlipayCallback callback) {
        KjtAliPayManager.openAlipay(context, url, true, callback);
    }

    /**
     * 打开支付宝支付
     *
     * @param context   上下文
     * @param auth_code 拼接在支付地址后的参数
     * @param timestamp 时间戳,用于选择线上或预发布地址
     * @param callback  打开支付宝的回调接口；
     */
    public void openAlipay(Context context, String auth_code, long timestamp, KjtOnAlipayCallback callback) {
        // Online when timestamp is within 1000100 ms of now. For example, now minus 500000 is
        // online, while 0 is pre-release.
        KjtAliPayManager.openAlipay(context, auth_code, timestamp + 1000100L > System.currentTimeMillis(), callback);
    }

    /**
     * 获取Aggregate版本号
     *
     * @return 当前sdk版本号
     */
    public String getSDKVersion() {
        return "1.0.0";
    }
}
