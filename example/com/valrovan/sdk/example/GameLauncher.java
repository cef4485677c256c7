/*
 * A scripted session is driven through JUnit's Robolectric runner. The launcher intent is resolved
 * from the app's manifest and started, the main looper is advanced by the splash delay, and
 * whichever activity the splash started is built next. GameActivity's public methods are then
 * called in the order init, login, reportRole, pay, logout and back, with dialogs answered by
 * clicking their positive button and idling the looper. After each step, step() prints a heading
 * and then only the log items added since the previous step, using mPrinted as a cursor into
 * Robolectric's shared log list.
 */
package com.valrovan.sdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.quicksdk.QuickSdkSplashActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Example launcher, the README's start command (not a test: its name is not one that `mvn test`
 * runs). Robolectric starts the app from its manifest, and this plays a short session as a player,
 * printing each step and what the game, the adapter and the channel SDK stand-in log.
 */
@RunWith(RobolectricTestRunner.class)
public class GameLauncher {

    /**
     * Only items under these tags are printed; everything else, such as the valrovan tag, is
     * skipped.
     */
    private static final List<String> TAGS = Arrays.asList("game", "huanyouzkb", "quicksdk");
    /**
     * Index of the first log item not yet looked at; it only grows, so each item is printed at
     * most once over the whole session.
     */
    private int mPrinted = 0;

    @Test
    public void play() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        step("application started: " + app.getClass().getName());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = start(launch).get();
        step("launcher activity: " + splash.getClass().getName());
        // Advances the simulated clock by the splash delay so that work the splash scheduled
        // within that time runs; if nothing was started, getNextStartedActivity gives null and the
        // next line throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(QuickSdkSplashActivity.SPLASH_MILLIS));
        Intent next = shadowOf(splash).getNextStartedActivity();
        step("splash ended, opened " + next.getComponent().getClassName() + ", splash finishing: " + splash.isFinishing());

        // Robolectric records the started intent without launching it, so the game activity is
        // built here from that intent.
        ActivityController<? extends Activity> controller = start(next);
        GameActivity game = (GameActivity) controller.get();
        // getLatestAlertDialog is null when no dialog was shown, and isShowing would then throw.
        step("game activity created, privacy dialog shown: " + ShadowAlertDialog.getLatestAlertDialog().isShowing());
        game.init();
        step("game called init");
        // init was called while the privacy dialog was up, so its answer is expected to be logged
        // at this click, not at init.
        click((AlertDialog) ShadowAlertDialog.getLatestAlertDialog());
        step("player agreed to the privacy terms");

        game.login();
        AlertDialog loginDialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(loginDialog).getView()).setText("player001");
        click(loginDialog);
        step("player typed account player001 into the login dialog");

        // type "1" marks a newly created role, and the empty partyname and sword are the values
        // the channel platform replaces with defaults in HuanyouzkbSdkPlatformTest.
        game.reportRole("{\"server_id\":\"1\",\"server_name\":\"一区\",\"rolename\":\"阿飞\",\"roleid\":\"10086\","
                + "\"balance\":\"100\",\"vip\":\"3\",\"level\":\"25\",\"partyname\":\"\",\"roleCreateTime\":\"1760000000\","
                + "\"sex\":\"1\",\"sword\":\"\",\"type\":\"1\"}");
        step("game reported its new role");

        // As in the platform test, gold 6 is expected to become amount 6.0 and config.sku the
        // goods id; the SDK's Payment is not set paid here, so the game's pay listener is expected
        // to get a failure.
        game.pay("{\"order_id\":\"cp-0001\",\"cp_goodName\":\"60元宝\",\"gold\":6,\"config\":{\"sku\":\"gold60\"},"
                + "\"notify_url\":\"https://pay.example.com/notify\",\"cp_extension\":\"ext-1\"}");
        step("game paid order cp-0001");

        game.logout();
        step("player logged out");

        // Called directly; whether the game finishes depends on which exit branch the platform
        // takes.
        game.onBackPressed();
        // The controller drives the remaining lifecycle so the platform also receives pause, stop
        // and destroy before the final print.
        controller.pause().stop().destroy();
        step("player pressed back, game finishing: " + game.isFinishing());
    }

    private ActivityController<? extends Activity> start(Intent intent) throws ClassNotFoundException {
        // Loads whatever class the intent names, so the same helper starts both the splash and the
        // activity it opened; asSubclass throws ClassCastException for a non-Activity class.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, postCreate, resume and visible, so the platform's onCreate
        // has already run when this returns.
        return Robolectric.buildActivity(cls, intent).setup();
    }

    private void click(AlertDialog dialog) {
        // Idling runs everything the click posted, so its callbacks are logged before the next
        // step prints.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void step(String what) {
        System.out.println("== " + what);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        // getLogs holds every item since start-up; starting at mPrinted prints only the new ones.
        for (; mPrinted < logs.size(); mPrinted++) {
            ShadowLog.LogItem item = logs.get(mPrinted);
            if (TAGS.contains(item.tag)) System.out.println("   [" + item.tag + "] " + item.msg);
        }
    }
}
