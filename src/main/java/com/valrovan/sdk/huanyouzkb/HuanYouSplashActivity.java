/*
 * Splash screen that, when the splash ends, reads an activity class name from its own manifest
 * meta-data under the key mainActivity, starts that activity and finishes itself. A missing
 * meta-data bundle, a missing key or an unknown class ends in the catch, which logs and shows a
 * toast without leaving the splash. The background is white.
 */
package com.valrovan.sdk.huanyouzkb;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.util.Log;
import android.widget.Toast;

import com.quicksdk.QuickSdkSplashActivity;

public class HuanYouSplashActivity extends QuickSdkSplashActivity {

    private static final String TAG = "huanyouzkb";
    private static final String META_KEY = "mainActivity";

    @Override
    public void onSplashStop() {
        try {
            String mainActivity = getPackageManager().getActivityInfo(
                    getComponentName(), PackageManager.GET_META_DATA).metaData.getString(META_KEY);
            Intent intent = new Intent();
            intent.setClass(this, Class.forName(mainActivity));
            // The main screen is launched only while this splash is not already finishing.
            if (!isFinishing()) {
                startActivity(intent);
                finish();
            }
        } catch (Exception e) {
            Log.e(TAG, "jumpToMain failed: " + e.getMessage());
            Toast.makeText(this, "启动失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }
}
