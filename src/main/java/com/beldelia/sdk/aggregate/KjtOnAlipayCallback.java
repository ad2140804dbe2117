package com.beldelia.sdk.aggregate;

/**
 * How the SDK reports the outcome of opening Alipay.
 */
public interface KjtOnAlipayCallback {
    void onSuccess();

    /**
     * Reports a failure as a code and its message.
     */
    void onError(String code, String message);
}
