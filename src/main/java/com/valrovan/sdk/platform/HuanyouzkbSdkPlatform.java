/*
 * Channel adapter that maps the fusion layer's ThridPartyPlatform calls onto the QuickSDK channel
 * SDK: init, login, logout, account switch, payment, exit, role reporting and lifecycle
 * forwarding. onCreate reads the product code and key from channel.properties. It then either
 * initialises at once or first shows the privacy dialog, storing consent in shared preferences so
 * later launches skip the dialog. SDK results come back through notifiers registered in doInit.
 * These update the init flags and answer the listeners the game last passed to init,
 * parseOrderAndPay and exit. An account switch is held in mNewUserInfo and mIsReLogin so the next
 * login() uses the new account without the login screen.
 */
package com.valrovan.sdk.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.valrovan.sdk.common.ThridPartyPlatform;
import com.valrovan.sdk.open.CallbackHandler;
import com.valrovan.sdk.vo.GameRoleBean;
import com.valrovan.sdk.vo.PayResult;
import com.quicksdk.BaseCallBack;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import java.io.InputStream;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渠道SDK对接实现
 * 渠道标识(identify): huanyouzkb
 */
public class HuanyouzkbSdkPlatform extends ThridPartyPlatform {

    private static final String TAG = "huanyouzkb";
    public static final String PAY_IDENTIFY = "huanyouzkb";

    /**
     * mInitReturn turns true once any init result is known: SDK success, SDK failure or privacy
     * refusal. mInitSucc then says whether it succeeded. mIniting is true only from the init call
     * in doInit until one of those results.
     */
    private boolean mInitSucc = false;
    private boolean mIniting = false;
    private boolean mInitReturn = false;
    /**
     * Set when exit() finds no channel exit dialog; onDestroy then calls the SDK exit itself.
     */
    private boolean mGameExit = false;
    /**
     * True from an account switch until login() replays the new account; while true, logout()
     * skips the SDK logout.
     */
    private boolean mIsReLogin = false;
    private Activity mActivity;
    /**
     * Account delivered by the switch-account notifier and replayed by login().
     */
    private UserInfo mNewUserInfo;
    /**
     * Last role built by setRoleData, sent with every payment; null until setRoleData has run.
     */
    private GameRoleInfo mGameRoleInfo;

    /**
     * Each of these listeners is replaced by the next init, parseOrderAndPay or exit call, and the
     * SDK notifiers answer through whichever is current.
     */
    private CallbackHandler.OnChargeListener mOnChargeListener;
    private CallbackHandler.OnInitListener mOnInitListener;
    private CallbackHandler.OnExitListener mOnExitListener;

    @Override
    public void onCreate(final Activity activity) {
        mActivity = activity;
        // A missing or unreadable channel.properties is only logged; the empty Properties then
        // gives an empty code and key, and landscape true.
        Properties pp = new Properties();
        try {
            InputStream in = activity.getAssets().open("channel.properties");
            pp.load(in);
            in.close();
        } catch (Exception e) {
            Log.e(TAG, "[onCreate] load properties failed: " + e.getMessage());
        }
        final String productCode = pp.getProperty("huanyou_productCode", "");
        final String productKey = pp.getProperty("huanyou_productKey", "");
        // Only the exact string "true" gives landscape; any other value, such as "TRUE", means
        // portrait.
        final boolean isLandscape = "true".equals(pp.getProperty("huanyou_landscape", "true"));
        Log.d(TAG, "[onCreate] productCode:" + productCode + " isLandscape:" + isLandscape);

        // The SDK's own onCreate runs before either init path below.
        Sdk.getInstance().onCreate(activity);

        // 已同意隐私协议则直接初始化，否则先弹出隐私协议，同意后再初始化
        SharedPreferences prefs = activity.getSharedPreferences("huanyouzkb_prefs", Context.MODE_PRIVATE);
        boolean privacyAgreed = prefs.getBoolean("privacy_agreed", false);

        if (privacyAgreed) {
            Log.d(TAG, "[onCreate] privacy already agreed, skip dialog");
            doInit(activity, productCode, productKey, isLandscape);
        } else {
            Log.d(TAG, "[onCreate] first launch, show privacy dialog");
            showPrivacyAndInit(activity, productCode, productKey, isLandscape);
        }
    }

    /**
     * Registers the init, login, logout, pay, exit and switch-account notifiers, then starts SDK
     * init with the product code and key.
     */
    private void doInit(final Activity activity, String productCode, String productKey, boolean isLandscape) {
        QuickSDK.getInstance().setIsLandScape(isLandscape)
            .setInitNotifier(new InitNotifier() {
                @Override
                public void onSuccess() {
                    Log.d(TAG, "[InitNotifier] onSuccess");
                    // Set if init() was called before a result arrived. Later callers are
                    // answered from the flags in init().
                    if (mOnInitListener != null) {
                        mOnInitListener.onSuccess();
                    }
                    mInitSucc = true;
                    mIniting = false;
                    mInitReturn = true;
                }
                @Override
                public void onFailed(String msg, String errMsg) {
                    Log.e(TAG, "[InitNotifier] onFailed | " + msg);
                    // Init failure and privacy refusal both report code -201 to the game.
                    if (mOnInitListener != null) mOnInitListener.onFailure(-201, msg);
                    mInitSucc = false;
                    mIniting = false;
                    mInitReturn = true;
                }
            })
            .setLoginNotifier(new LoginNotifier() {
                @Override
                public void onSuccess(UserInfo userInfo) {
                    // A null user is dropped without any callback to the game.
                    if (userInfo != null) {
                        Log.d(TAG, "[LoginNotifier] onSuccess | uid:" + userInfo.getUID());
                        // The array order, uid then token, matches indices 0 and 1 read by
                        // getLoginParam.
                        doFusionSdkLogin(activity, new String[]{userInfo.getUID(), userInfo.getToken()});
                    }
                }
                @Override
                public void onCancel() {
                    CallbackHandler.onLoginFailure(-102, "取消登录");
                }
                @Override
                public void onFailed(String msg, String errMsg) {
                    CallbackHandler.onLoginFailure(-107, msg);
                }
            })
            .setLogoutNotifier(new LogoutNotifier() {
                @Override
                public void onSuccess() {
                    // The game's logout callback is posted to the activity's UI thread rather than
                    // run on the notifier's thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CallbackHandler.onLogoutSuccess();
                        }
                    });
                }
                @Override
                public void onFailed(String msg, String errMsg) {
                    Log.e(TAG, "[LogoutNotifier] onFailed | " + msg);
                }
            })
            .setPayNotifier(new PayNotifier() {
                @Override
                public void onSuccess(String paySucOrderId, String cpOrderId, String extParam) {
                    Log.d(TAG, "[PayNotifier] onSuccess | " + cpOrderId);
                    // The result carries only the channel identify; the SDK order ids are logged,
                    // not copied into it.
                    if (mOnChargeListener != null) {
                        PayResult result = new PayResult();
                        result.setPayIdentify(PAY_IDENTIFY);
                        mOnChargeListener.onSuccess(result);
                    }
                }
                @Override
                public void onCancel(String orderId) {
                    if (mOnChargeListener != null) mOnChargeListener.onFailure(-102, "玩家取消充值");
                }
                @Override
                public void onFailed(String orderId, String msg, String errMsg) {
                    Log.e(TAG, "[PayNotifier] onFailed | " + orderId + " " + msg);
                    if (mOnChargeListener != null) mOnChargeListener.onFailure(-106, msg);
                }
            })
            .setExitNotifier(new ExitNotifier() {
                @Override
                public void onSuccess() {
                    // The game's exit hook runs first, then the activity finishes and the process
                    // ends with status 0.
                    if (mOnExitListener != null) {
                        mOnExitListener.onChannelExit();
                    }
                    activity.finish();
                    System.exit(0);
                }
                @Override
                public void onFailed(String msg, String errMsg) {
                    Log.e(TAG, "[ExitNotifier] onFailed | " + msg);
                }
            })
            .setSwitchAccountNotifier(new SwitchAccountNotifier() {
                @Override
                public void onSuccess(UserInfo userInfo) {
                    // Held until login() consumes it; another switch before that overwrites it.
                    mNewUserInfo = userInfo;
                    mIsReLogin = true;
                    // 通知游戏登出，游戏再次调用login()时使用新账号登录
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CallbackHandler.onLogoutSuccess();
                        }
                    });
                }
                @Override
                public void onFailed(String msg, String errMsg) {
                    Log.e(TAG, "[SwitchAccountNotifier] onFailed | " + msg);
                }
                // Cancelling a switch leaves the current account and the relogin flags unchanged.
                @Override
                public void onCancel() {}
            });

        // Set before calling init, while init is pending.
        mIniting = true;
        // Init starts only after all the notifiers above are registered.
        Sdk.getInstance().init(activity, productCode, productKey);
    }

    /**
     * Shows the SDK privacy dialog. Agreement stores the consent flag read by onCreate and
     * continues to doInit. Refusal reports init failure and ends the process.
     */
    private void showPrivacyAndInit(final Activity activity, final String productCode,
                                     final String productKey, final boolean isLandscape) {
        Sdk.getInstance().showPrivace(activity, new BaseCallBack() {
            @Override
            public void onSuccess(Object... obj) {
                Log.d(TAG, "[showPrivace] onSuccess");
                // Consent is saved before init starts, so the dialog is skipped on later launches
                // even if this init then fails.
                activity.getSharedPreferences("huanyouzkb_prefs", Context.MODE_PRIVATE)
                        .edit().putBoolean("privacy_agreed", true).apply();
                doInit(activity, productCode, productKey, isLandscape);
            }

            @Override
            public void onFailed(Object... obj) {
                Log.e(TAG, "[showPrivace] onFailed");
                // Refusal sets the same flags as a failed init, so an init() call made before the
                // process ends gets failure at once.
                mInitSucc = false;
                mIniting = false;
                mInitReturn = true;
                if (mOnInitListener != null) {
                    mOnInitListener.onFailure(-201, "用户拒绝隐私协议");
                }
                // 用户拒绝隐私协议时退出应用
                if (activity != null) {
                    activity.finish();
                    System.exit(0);
                }
            }
        });
    }

    /**
     * If a result is known, it is delivered at once. Otherwise (init pending, or the privacy
     * dialog still showing) only the latest listener is kept and answered with the result.
     */
    @Override
    public void init(final Activity activity, Properties pp, CallbackHandler.OnInitListener lnr) {
        // A null listener is ignored and does not clear one stored earlier.
        if (lnr != null) {
            if (mInitReturn) {
                if (mInitSucc) {
                    lnr.onSuccess();
                } else {
                    lnr.onFailure(-201, "第三方初始化失败");
                }
            } else {
                mOnInitListener = lnr;
            }
        }
    }

    @Override
    public void login(Activity activity) {
        // The switched account is replayed only while both the flag and the stored account are
        // set; only the flag is cleared afterwards, and mNewUserInfo keeps the account.
        if (mIsReLogin && mNewUserInfo != null) {
            // 切换账号后复登新账号，不弹出SDK登录界面
            doFusionSdkLogin(activity, new String[]{mNewUserInfo.getUID(), mNewUserInfo.getToken()});
            mIsReLogin = false;
        } else {
            // Otherwise the SDK login screen is shown, and its result arrives through the
            // LoginNotifier set in doInit.
            User.getInstance().login(activity);
        }
    }

    @Override
    public void logout(Activity activity) {
        // 正在切换账号复登新账号时，不调SDK登出
        if (!mIsReLogin) {
            User.getInstance().logout(activity);
        }
    }

    @Override
    public void exit(Activity activity, CallbackHandler.OnExitListener lnr) {
        // The listener is stored before the branch so the ExitNotifier can reach it when the
        // channel dialog confirms exit.
        mOnExitListener = lnr;
        if (QuickSDK.getInstance().isShowExitDialog()) {
            Sdk.getInstance().exit(activity);
        } else {
            // Without a channel dialog the game handles the exit itself, and mGameExit makes
            // onDestroy call the SDK exit later.
            if (lnr != null) lnr.onGameExit();
            mGameExit = true;
        }
    }

    @Override
    public void setRoleData(Context ctx, GameRoleBean gameRole) {
        // Fields with no counterpart in GameRoleBean get fixed placeholders: "0" for ids and "无"
        // for names.
        GameRoleInfo roleInfo = new GameRoleInfo();
        roleInfo.setServerID(gameRole.getServer_id());
        roleInfo.setServerName(gameRole.getServer_name());
        roleInfo.setGameRoleName(gameRole.getRolename());
        roleInfo.setGameRoleID(gameRole.getRoleid());
        roleInfo.setGameBalance(gameRole.getBalance());
        roleInfo.setVipLevel(gameRole.getVip());
        roleInfo.setGameUserLevel(gameRole.getLevel());
        // TextUtils.isEmpty treats null as empty, so a null or empty party name becomes "无" and a
        // null or empty power becomes "0".
        roleInfo.setPartyName(TextUtils.isEmpty(gameRole.getPartyname()) ? "无" : gameRole.getPartyname());
        roleInfo.setRoleCreateTime(gameRole.getRoleCreateTime());
        roleInfo.setPartyId("0");
        roleInfo.setGameRoleGender(gameRole.getSex());
        roleInfo.setGameRolePower(TextUtils.isEmpty(gameRole.getSword()) ? "0" : gameRole.getSword());
        roleInfo.setPartyRoleId("0");
        roleInfo.setPartyRoleName("无");
        roleInfo.setProfessionId("0");
        roleInfo.setProfession("无");
        roleInfo.setFriendlist("无");

        mGameRoleInfo = roleInfo;
        // Only type "1" counts as role creation; any other value, including null, is sent as an
        // update.
        boolean isCreate = "1".equals(gameRole.getType());
        // Reports through the activity stored by onCreate, not ctx, so onCreate must have run.
        User.getInstance().setGameRoleInfo(mActivity, roleInfo, isCreate);
    }

    @Override
    public void parseOrderAndPay(Context ctx, JsonObject jsonObj, CallbackHandler.OnChargeListener lnr) {
        // Replaces any earlier charge listener, so a late result for an older order reaches this
        // order's listener.
        mOnChargeListener = lnr;
        OrderInfo orderInfo = new OrderInfo();
        // order_id, cp_goodName and gold are required: Gson's get returns null for a missing key,
        // and the chained call then throws before pay starts.
        orderInfo.setCpOrderID(jsonObj.get("order_id").getAsString());
        String goodsName = jsonObj.get("cp_goodName").getAsString();
        orderInfo.setGoodsName(goodsName);
        // Each order is one unit, so amount and price are both gold; for example, gold 6 sends
        // count 1, price 6.0 and amount 6.0.
        orderInfo.setCount(1);
        orderInfo.setGoodsDesc(goodsName);
        orderInfo.setAmount(jsonObj.get("gold").getAsDouble());
        orderInfo.setPrice(jsonObj.get("gold").getAsDouble());
        // 从config.sku获取渠道商品代码
        String goodsId = "";
        // config and config.sku are optional; a missing key, a non-object config or a non-string
        // sku all fall back to an empty goods id.
        try {
            if (jsonObj.get("config") != null && jsonObj.get("config").getAsJsonObject().get("sku") != null) {
                goodsId = jsonObj.get("config").getAsJsonObject().get("sku").getAsString();
            }
        } catch (Exception e) {
            goodsId = "";
        }
        orderInfo.setGoodsID(goodsId);

        String callbackUrl = "";
        // notify_url and cp_extension are optional too; a missing or non-string value leaves an
        // empty string.
        try { callbackUrl = jsonObj.get("notify_url").getAsString(); } catch (Exception e) {}
        orderInfo.setCallbackUrl(callbackUrl);

        String ext = "";
        try { ext = jsonObj.get("cp_extension").getAsString(); } catch (Exception e) {}
        orderInfo.setExtrasParams(ext);

        Log.d(TAG, "[parseOrderAndPay] cpOrderID:" + orderInfo.getCpOrderID() + " goodsName:" + goodsName + " count:1");
        // ctx must be an Activity or the cast throws; the role is whatever setRoleData stored
        // last, or null if it never ran.
        Payment.getInstance().pay((Activity)ctx, orderInfo, mGameRoleInfo);
    }

    @Override
    protected JSONObject getLoginParam(String... loginInfo) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("uid", loginInfo[0]);
        json.put("token", loginInfo[1]);
        return json;
    }

    @Override
    public void onStart(Activity activity) { Sdk.getInstance().onStart(activity); }

    @Override
    public void onRestart(Activity activity) { Sdk.getInstance().onRestart(activity); }

    @Override
    public void onResume(Activity activity) { Sdk.getInstance().onResume(activity); }

    @Override
    public void onPause(Activity activity) { Sdk.getInstance().onPause(activity); }

    @Override
    public void onStop(Activity activity) { Sdk.getInstance().onStop(activity); }

    @Override
    public void onDestroy(Activity activity) {
        // The SDK exit runs here only when exit() took the no-dialog path, and always before the
        // SDK's own onDestroy.
        if (mGameExit) {
            Sdk.getInstance().exit(activity);
        }
        Sdk.getInstance().onDestroy(activity);
    }

    @Override
    public void onNewIntent(Intent intent) { Sdk.getInstance().onNewIntent(intent); }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Uses the activity stored in onCreate, since this hook receives none.
        Sdk.getInstance().onActivityResult(mActivity, requestCode, resultCode, data);
    }
}
