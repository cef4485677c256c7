/* Stand-in for the channel SDK com.quicksdk, a sign-in and billing service that no registry serves (see README). */
package com.quicksdk;

import android.app.Application;
import android.util.Log;

/** The SDK's start-up runs in onCreate; subclasses must call super. */
public class QuickSdkApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(Sdk.TAG, "QuickSdkApplication onCreate: " + getClass().getName());
    }
}
