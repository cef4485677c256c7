/* Stand-in for the channel SDK com.quicksdk, a sign-in and billing service that no registry serves (see README). */
package com.quicksdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/** Shows a plain view in getBackgroundColor() and calls onSplashStop() once the splash time has passed. */
public abstract class QuickSdkSplashActivity extends Activity {

    public static final long SPLASH_MILLIS = 1500;

    public abstract void onSplashStop();

    public abstract int getBackgroundColor();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = new View(this);
        view.setBackgroundColor(getBackgroundColor());
        setContentView(view);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                onSplashStop();
            }
        }, SPLASH_MILLIS);
    }
}
