/* Stand-in for the channel SDK com.quicksdk, a sign-in and billing service that no registry serves (see README). */
package com.quicksdk;

public interface BaseCallBack {
    void onSuccess(Object... obj);
    void onFailed(Object... obj);
}
