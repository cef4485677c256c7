/* Stand-in for the channel SDK com.quicksdk, a sign-in and billing service that no registry serves (see README). */
package com.quicksdk.notifier;

public interface PayNotifier {
    void onSuccess(String sdkOrderId, String cpOrderId, String extParam);
    void onCancel(String cpOrderId);
    void onFailed(String cpOrderId, String msg, String errMsg);
}
