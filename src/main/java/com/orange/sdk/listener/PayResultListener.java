/*
 * Implemented by the game; both methods receive the SDK's order id and the game's order id.
 */
package com.orange.sdk.listener;

public interface PayResultListener {

    void paymentSuccess(String sdkOrderId, String gameOrderId);

    void paymentFail(String sdkOrderId, String gameOrderId, boolean hasFinishOrder);
}
