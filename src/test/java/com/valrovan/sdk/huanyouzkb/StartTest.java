/*
 * Start-up checks for the huanyouzkb channel build: the application class the manifest names, the
 * splash that opens the main activity named in its meta-data, the failure path when that meta-data
 * is absent or names an unknown class, and which platform each PlatformCreater factory returns.
 * launchSplash resolves the real launcher intent and advances the main looper by the splash delay,
 * so each splash test sees what the splash did once its wait was over.
 */
package com.valrovan.sdk.huanyouzkb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;

import com.quicksdk.QuickSdkSplashActivity;
import com.valrovan.sdk.example.GameActivity;
import com.valrovan.sdk.platform.HuanyouzkbSdkPlatform;
import com.valrovan.sdk.platform.PlatformCreater;
import com.valrovan.sdk.platform.ValroVanPlatform;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Robolectric builds this from the manifest, so its type is the app's own Application
     * subclass.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private HuanYouSplashActivity launchSplash() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        HuanYouSplashActivity splash = Robolectric.buildActivity(HuanYouSplashActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(QuickSdkSplashActivity.SPLASH_MILLIS));
        return splash;
    }

    @Test
    public void applicationKeepsSdkStartUp() {
        assertTrue(app instanceof HuanYouZKBApplication);
        // Expects the application's start-up line, naming this application class, to be the very
        // first item logged under the quicksdk tag.
        assertEquals("QuickSdkApplication onCreate: " + HuanYouZKBApplication.class.getName(),
                ShadowLog.getLogsForTag("quicksdk").get(0).msg);
    }

    @Test
    public void splashOpensMainActivityOnWhiteAndFinishes() {
        HuanYouSplashActivity splash = launchSplash();
        ViewGroup content = splash.findViewById(android.R.id.content);
        // The splash's first content child must have a plain ColorDrawable background, white; the
        // cast fails for any other drawable.
        assertEquals(Color.WHITE, ((ColorDrawable) content.getChildAt(0).getBackground()).getColor());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashStaysWithToastWhenMetaDataMissingOrClassUnknown() throws Exception {
        PackageManager pm = app.getPackageManager();
        // GET_META_DATA makes the returned info carry the meta-data bundle that the loop replaces.
        ActivityInfo info = pm.getActivityInfo(new ComponentName(app, HuanYouSplashActivity.class), PackageManager.GET_META_DATA);
        Bundle unknown = new Bundle();
        unknown.putString("mainActivity", "com.valrovan.sdk.example.NoSuchActivity");
        // Two runs: no meta-data at all, then a mainActivity value naming a class that does not
        // exist; each must show the toast, start nothing and leave the splash open.
        for (Bundle metaData : new Bundle[]{null, unknown}) {
            info.metaData = metaData;
            // Writes the changed info back into the shadow package manager so the next splash
            // reads it.
            shadowOf(pm).addOrUpdateActivity(info);
            HuanYouSplashActivity splash = launchSplash();
            assertEquals("启动失败", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(splash).getNextStartedActivity());
            assertFalse(splash.isFinishing());
        }
        // Two runs and two toasts, so each failing launch shows exactly one.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void createrGivesChannelAndFallbackPlatforms() {
        // In this build createPlatform gives the channel platform and createDefaultPlatform the
        // platform without a channel SDK.
        assertTrue(PlatformCreater.createPlatform() instanceof HuanyouzkbSdkPlatform);
        assertTrue(PlatformCreater.createDefaultPlatform() instanceof ValroVanPlatform);
    }
}
