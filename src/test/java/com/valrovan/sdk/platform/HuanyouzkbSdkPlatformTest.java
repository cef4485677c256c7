/*
 * Runs the channel platform from PlatformCreater.createPlatform against the QuickSDK classes under
 * Robolectric. Each listener appends a short text to answers, so a test compares everything the
 * game received, in order, as one list string, and checks what reached the SDK through the lines
 * logged under the quicksdk tag. setUp registers fresh static login and logout listeners before
 * each test, and tearDown resets the SDK singletons' exit-dialog and paid flags because those
 * outlive a test. Dialogs are answered by clicking a button and idling the main looper, and
 * exitStatusOnClick traps System.exit so a click that ends the process can still be checked.
 */
package com.valrovan.sdk.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.entity.UserInfo;
import com.valrovan.sdk.common.ThridPartyPlatform;
import com.valrovan.sdk.open.CallbackHandler;
import com.valrovan.sdk.vo.GameRoleBean;
import com.valrovan.sdk.vo.PayResult;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HuanyouzkbSdkPlatformTest {

    /** An activity whose assets can't be read, so channel.properties is missing. */
    public static class NoAssetsActivity extends Activity {
        /**
         * Turned on only after setupActivity, so the activity starts normally and only later asset
         * reads fail.
         */
        boolean mNoAssets;

        @Override
        public AssetManager getAssets() {
            // The platform's later read of channel.properties fails here, which
            // pendingInitAnswersOnlyLatestListenerAndUnreadSettingsFailInit expects to end in init
            // failure -201.
            if (mNoAssets) throw new IllegalStateException("no assets");
            return super.getAssets();
        }
    }

    /** What the game receives, in order. */
    private final List<String> answers = new ArrayList<>();
    /**
     * JUnit makes a new instance for each test, so each test starts with its own platform and
     * empty answers.
     */
    private final ThridPartyPlatform platform = PlatformCreater.createPlatform();
    private Activity activity;

    /**
     * Shared listener whose answers read "init ok" or "init fail <code>"; initListener(name)
     * builds others whose answers can be told apart.
     */
    private final CallbackHandler.OnInitListener initListener = initListener("init");
    private final CallbackHandler.OnExitListener exitListener = new CallbackHandler.OnExitListener() {
        @Override
        public void onChannelExit() { answers.add("channelExit"); }
        @Override
        public void onGameExit() { answers.add("gameExit"); }
    };
    private final CallbackHandler.OnChargeListener chargeListener = new CallbackHandler.OnChargeListener() {
        @Override
        public void onSuccess(PayResult result) { answers.add("paid " + result.getPayIdentify()); }
        @Override
        public void onFailure(int code, String msg) { answers.add("payFail " + code); }
    };

    private CallbackHandler.OnInitListener initListener(final String name) {
        return new CallbackHandler.OnInitListener() {
            @Override
            public void onSuccess() { answers.add(name + " ok"); }
            @Override
            public void onFailure(int code, String msg) { answers.add(name + " fail " + code); }
        };
    }

    @Before
    public void setUp() {
        // A plain started activity is enough as the game's activity; none of GameActivity's code
        // is involved.
        activity = Robolectric.setupActivity(Activity.class);
        CallbackHandler.setOnLoginListener(new CallbackHandler.OnLoginListener() {
            @Override
            public void onSuccess(JSONObject loginParam) { answers.add("login " + loginParam.optString("uid") + " " + loginParam.optString("token")); }
            @Override
            public void onFailure(int code, String msg) { answers.add("loginFail " + code); }
        });
        CallbackHandler.setOnLogoutListener(new CallbackHandler.OnLogoutListener() {
            @Override
            public void onSuccess() { answers.add("logout"); }
        });
    }

    @After
    public void tearDown() {
        // QuickSDK and Payment are singletons that keep these flags, so a test that turns one on
        // would otherwise change the tests after it.
        QuickSDK.getInstance().setShowExitDialog(false);
        Payment.getInstance().setPaid(false);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void agreePrivacyBefore() {
        // commit writes synchronously, so the flag is already stored when the platform's onCreate
        // reads it; the first test checks that agreeing writes this same file and key.
        activity.getSharedPreferences("huanyouzkb_prefs", Context.MODE_PRIVATE).edit().putBoolean("privacy_agreed", true).commit();
    }

    /** A launch after the privacy terms were agreed, with init answered. */
    private void startInitialised() {
        agreePrivacyBefore();
        // With the flag stored no privacy dialog appears, and the idle runs the start-up work
        // onCreate queued, which pendingInit... shows does not answer before an idle.
        platform.onCreate(activity);
        idle();
    }

    private AlertDialog latestDialog() {
        // Null when no AlertDialog was shown in this test, which
        // switchAccountLogsOutAndReLoginsOnceWithoutDialog relies on.
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    private String sdkLog() {
        StringBuilder sb = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("quicksdk")) sb.append(item.msg).append('\n');
        return sb.toString();
    }

    /** Clicks a button of the latest dialog with System.exit trapped; gives the exit status, or -1 when it didn't exit. */
    private int exitStatusOnClick(int button) {
        // An array so the anonymous manager can write it; it stays -1 unless checkExit runs.
        final int[] status = {-1};
        SecurityManager old = System.getSecurityManager();
        // Installed for this click only: checkPermission allows everything, including the later
        // restore of the old manager, and checkExit records the status and throws so System.exit
        // returns control here.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {}
            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit " + code);
            }
        });
        try {
            // The SecurityException from checkExit unwinds out of the click handler, so nothing
            // after System.exit in that handler runs.
            click(latestDialog(), button);
        } catch (SecurityException e) {
            // the trapped exit
        } finally {
            // Restored in finally so later tests run without the trap even if the click throws
            // something else.
            System.setSecurityManager(old);
        }
        return status[0];
    }

    @Test
    public void firstLaunchAgreeSavesFlagAndInitialisesLaterLaunchSkipsDialog() {
        // No flag stored yet, so onCreate shows the privacy dialog.
        platform.onCreate(activity);
        AlertDialog privacy = latestDialog();
        assertTrue(privacy.isShowing());
        // init while the dialog is up gets its answer only after the positive click.
        platform.init(activity, new Properties(), initListener);
        click(privacy, AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.getSharedPreferences("huanyouzkb_prefs", Context.MODE_PRIVATE).getBoolean("privacy_agreed", false));
        // The SDK must log onCreate with this activity and then, on the next line, init with the
        // settings values shown.
        assertTrue(sdkLog().contains("onCreate " + activity + "\ninit productCode:10000001 landscape:true\n"));
        assertEquals("[init ok]", answers.toString());

        // A second platform on the same activity finds the stored flag: no new dialog (the count
        // stays at the first launch's 1) and init succeeds again.
        ThridPartyPlatform later = PlatformCreater.createPlatform();
        later.onCreate(activity);
        idle();
        later.init(activity, new Properties(), initListener);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals("[init ok, init ok]", answers.toString());
    }

    @Test
    public void refusingPrivacyAnswersInitFailureAndEndsProcess() {
        platform.onCreate(activity);
        // whileShown is the pending listener at the moment of the negative click.
        platform.init(activity, new Properties(), initListener("whileShown"));
        // Refusing ends the process with status 0 and finishes the activity without storing the
        // flag.
        assertEquals(0, exitStatusOnClick(AlertDialog.BUTTON_NEGATIVE));
        assertTrue(activity.isFinishing());
        assertFalse(activity.getSharedPreferences("huanyouzkb_prefs", Context.MODE_PRIVATE).getBoolean("privacy_agreed", false));
        // init after refusal fails at once with -201, the same code the pending listener got.
        platform.init(activity, new Properties(), initListener);
        assertEquals("[whileShown fail -201, init fail -201]", answers.toString());
    }

    @Test
    public void pendingInitAnswersOnlyLatestListenerAndUnreadSettingsFailInit() {
        agreePrivacyBefore();
        // init before onCreate: this listener is replaced before any answer, so beforeStart never
        // hears back.
        platform.init(activity, new Properties(), initListener("beforeStart"));
        platform.onCreate(activity);
        platform.init(activity, new Properties(), initListener("first"));
        // While start-up is pending only the latest listener is kept, so first is dropped too.
        platform.init(activity, new Properties(), initListener("latest"));
        // Nothing answers before the looper is idled, so the start-up work runs later, not inside
        // onCreate or init.
        assertTrue(answers.isEmpty());
        idle();
        assertEquals("[latest ok]", answers.toString());

        NoAssetsActivity noAssets = Robolectric.setupActivity(NoAssetsActivity.class);
        // Assets fail only from here on, after the activity has started.
        noAssets.mNoAssets = true;
        ThridPartyPlatform unset = PlatformCreater.createPlatform();
        unset.onCreate(noAssets);
        unset.init(noAssets, new Properties(), initListener("pending"));
        idle();
        // With unreadable settings, both the listener pending at the idle and a later init fail
        // with -201.
        unset.init(noAssets, new Properties(), initListener("after"));
        assertEquals("[latest ok, pending fail -201, after fail -201]", answers.toString());
    }

    @Test
    public void loginAnswersUidThenTokenCancelFailureAndNullUser() throws Exception {
        startInitialised();
        // Initialised, so login shows the channel's account dialog.
        platform.login(activity);
        AlertDialog login = latestDialog();
        ((EditText) shadowOf(login).getView()).setText("player001");
        click(login, AlertDialog.BUTTON_POSITIVE);
        // The answer reads "login uid token": the uid is the typed account and the token is 36
        // characters long.
        String[] success = answers.get(0).split(" ");
        assertEquals("player001", success[1]);
        assertEquals(36, success[2].length());

        platform.login(activity);
        // Cancelling the dialog answers loginFail -102.
        click(latestDialog(), AlertDialog.BUTTON_NEGATIVE);
        platform.login(activity);
        // This positive click without typed text and the null-user notifier below together add
        // just one answer, loginFail -107, the code doFusionSdkLogin uses when getLoginParam
        // fails.
        click(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        QuickSDK.getInstance().getLoginNotifier().onSuccess(null);
        assertEquals(3, answers.size());
        assertEquals("[loginFail -102, loginFail -107]", answers.subList(1, 3).toString());
    }

    @Test
    public void switchAccountLogsOutAndReLoginsOnceWithoutDialog() {
        startInitialised();
        // Logout without a channel session still answers the game's logout listener.
        platform.logout(activity);
        assertEquals("[logout]", answers.toString());

        // A switch-account success from the SDK is expected to log the game out and keep player002
        // and token2 for the next login.
        QuickSDK.getInstance().getSwitchAccountNotifier().onSuccess(new UserInfo("player002", "token2"));
        platform.logout(activity);
        assertEquals("[logout, logout]", answers.toString());
        // That login answers at once with the kept user and shows no dialog.
        platform.login(activity);
        assertNull(latestDialog());
        assertEquals("[logout, logout, login player002 token2]", answers.toString());

        // The kept user is used only once: the next login shows the dialog again.
        platform.login(activity);
        assertTrue(latestDialog().isShowing());
        platform.logout(activity);
        // Logout while the login dialog is open adds one logout answer, making four.
        assertEquals(4, answers.size());
    }

    @Test
    public void exitThroughChannelDialogEndsProcessElseGameExitsAndDestroyCallsSdkExit() {
        startInitialised();
        // With the SDK's exit dialog on, confirming it ends the process with status 0, finishes
        // the activity, and the game gets onChannelExit.
        QuickSDK.getInstance().setShowExitDialog(true);
        platform.exit(activity, exitListener);
        assertEquals(0, exitStatusOnClick(AlertDialog.BUTTON_POSITIVE));
        assertTrue(activity.isFinishing());
        assertEquals("[channelExit]", answers.toString());

        QuickSDK.getInstance().setShowExitDialog(false);
        ThridPartyPlatform other = PlatformCreater.createPlatform();
        Activity game = Robolectric.setupActivity(Activity.class);
        // onDestroy before exit must not call the SDK's exit.
        other.onDestroy(game);
        assertFalse(sdkLog().contains("exit " + game));
        // With the dialog off the game gets onGameExit, and only then does onDestroy log the SDK's
        // exit just before its onDestroy.
        other.exit(game, exitListener);
        assertEquals("[channelExit, gameExit]", answers.toString());
        other.onDestroy(game);
        assertTrue(sdkLog().endsWith("exit " + game + "\nonDestroy " + game + "\n"));
    }

    @Test
    public void roleSendsDefaultsForEmptyPartyAndPowerAndTypeOneCreates() {
        startInitialised();
        // type "1" is logged as create and any other type as update; an empty partyname becomes 无
        // and an empty sword becomes gameRolePower 0.
        platform.setRoleData(activity, new Gson().fromJson(
                "{\"roleid\":\"7\",\"partyname\":\"\",\"sword\":\"\",\"type\":\"1\"}", GameRoleBean.class));
        platform.setRoleData(activity, new Gson().fromJson(
                "{\"roleid\":\"7\",\"partyname\":\"青龙帮\",\"sword\":\"9000\",\"type\":\"2\"}", GameRoleBean.class));
        String log = sdkLog();
        // (?s) lets .* cross lines, while [^\n]* keeps each field match inside the same log line.
        assertTrue(log.matches("(?s).*setGameRoleInfo create \\|[^\n]*partyName=无 [^\n]*gameRolePower=0 .*"));
        assertTrue(log.matches("(?s).*setGameRoleInfo update \\|[^\n]*partyName=青龙帮 [^\n]*gameRolePower=9000 .*"));
    }

    @Test
    public void payMapsOrderAndOptionalFieldsAndAnswersEachResult() {
        startInitialised();
        // count is fixed at 1, amount and price are gold as a double (6 becomes 6.0), goodsDesc
        // repeats goodsName, and config.sku becomes goodsID.
        platform.parseOrderAndPay(activity, JsonParser.parseString("{\"order_id\":\"cp1\",\"cp_goodName\":\"60元宝\","
                + "\"gold\":6,\"config\":{\"sku\":\"gold60\"},\"notify_url\":\"n\",\"cp_extension\":\"e\"}").getAsJsonObject(), chargeListener);
        assertTrue(sdkLog().contains("cpOrderID=cp1 goodsID=gold60 goodsName=60元宝 goodsDesc=60元宝 count=1 amount=6.0 price=6.0 callbackUrl=n extrasParams=e"));

        // From here Payment reports paid, so the SDK's pay answers success.
        Payment.getInstance().setPaid(true);
        // An object or JSON null in sku, notify_url or cp_extension is sent as an empty string.
        platform.parseOrderAndPay(activity, JsonParser.parseString("{\"order_id\":\"cp2\",\"cp_goodName\":\"g\",\"gold\":1,"
                + "\"config\":{\"sku\":{}},\"notify_url\":null,\"cp_extension\":{}}").getAsJsonObject(), chargeListener);
        assertTrue(sdkLog().contains("cpOrderID=cp2 goodsID= goodsName=g goodsDesc=g count=1 amount=1.0 price=1.0 callbackUrl= extrasParams= | role"));
        // A config that is not an object also leaves goodsID empty.
        platform.parseOrderAndPay(activity, JsonParser.parseString("{\"order_id\":\"cp3\",\"cp_goodName\":\"g\",\"gold\":1,"
                + "\"config\":\"none\"}").getAsJsonObject(), chargeListener);
        assertTrue(sdkLog().contains("cpOrderID=cp3 goodsID= goodsName=g"));
        // A cancel notice for an order answers payFail -102.
        QuickSDK.getInstance().getPayNotifier().onCancel("cp3");
        // cp1 failed with -106 because Payment was not yet paid; both successes carry huanyouzkb
        // as payIdentify.
        assertEquals("[payFail -106, paid huanyouzkb, paid huanyouzkb, payFail -102]", answers.toString());

        // Without order_id, cp_goodName or gold the platform throws NullPointerException before
        // calling the SDK: no answer is added and no cp4 line is logged.
        for (String missing : new String[]{"order_id", "cp_goodName", "gold"}) {
            final com.google.gson.JsonObject order = JsonParser.parseString("{\"order_id\":\"cp4\",\"cp_goodName\":\"g\",\"gold\":1}").getAsJsonObject();
            order.remove(missing);
            assertThrows(NullPointerException.class, new org.junit.function.ThrowingRunnable() {
                @Override
                public void run() {
                    platform.parseOrderAndPay(activity, order, chargeListener);
                }
            });
        }
        assertEquals(4, answers.size());
        assertFalse(sdkLog().contains("cp4"));
    }

    @Test
    public void lifecycleReachesSdkWithOnCreateActivity() {
        startInitialised();
        Activity other = Robolectric.setupActivity(Activity.class);
        Intent intent = new Intent("renew");
        // Each hook reaches the SDK with the activity passed to it, except onActivityResult, which
        // takes no activity and logs the one given to onCreate.
        platform.onStart(other);
        platform.onRestart(other);
        platform.onResume(other);
        platform.onPause(other);
        platform.onStop(other);
        platform.onDestroy(other);
        platform.onNewIntent(intent);
        platform.onActivityResult(1, 2, null);
        assertTrue(sdkLog().endsWith("onStart " + other + "\nonRestart " + other + "\nonResume " + other + "\nonPause " + other
                + "\nonStop " + other + "\nonDestroy " + other + "\nonNewIntent " + intent + "\nonActivityResult 1 2 " + activity + "\n"));
    }
}
