/* Stand-in for the channel SDK com.quicksdk, a sign-in and billing service that no registry serves (see README). */
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.notifier.PayNotifier;

import java.util.UUID;

/** No billing here: every order is answered unpaid, unless a test's own call sets it paid. */
public class Payment {

    private static final Payment INSTANCE = new Payment();
    private boolean mPaid = false;

    public static Payment getInstance() { return INSTANCE; }

    /** For a test's own call only; no run sets it. */
    public void setPaid(boolean paid) { mPaid = paid; }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        Log.d(Sdk.TAG, "pay " + orderInfo + " | role: " + roleInfo);
        PayNotifier notifier = QuickSDK.getInstance().getPayNotifier();
        if (mPaid) {
            notifier.onSuccess(UUID.randomUUID().toString(), orderInfo.getCpOrderID(), orderInfo.getExtrasParams());
        } else {
            notifier.onFailed(orderInfo.getCpOrderID(), "未支付", "no billing in the stand-in");
        }
    }
}
