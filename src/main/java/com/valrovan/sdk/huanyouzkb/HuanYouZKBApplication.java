/*
 * Application class that adds nothing to the base application's onCreate.
 */
package com.valrovan.sdk.huanyouzkb;

import com.quicksdk.QuickSdkApplication;

public class HuanYouZKBApplication extends QuickSdkApplication {

    private static final String TAG = "huanyouzkb";

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
