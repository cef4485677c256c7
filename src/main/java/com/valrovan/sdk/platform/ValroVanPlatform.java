/*
 * Every call is answered at once, with no dialog and no network: init succeeds, login sends the
 * device's Settings.Secure ANDROID_ID through doFusionSdkLogin as the only login string, logout
 * and exit answer immediately, role data is only logged, and every pay fails with -106. StartTest
 * expects PlatformCreater.createDefaultPlatform to return this class.
 */
package com.valrovan.sdk.platform;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.google.gson.JsonObject;
import com.valrovan.sdk.common.ThridPartyPlatform;
import com.valrovan.sdk.open.CallbackHandler;
import com.valrovan.sdk.vo.GameRoleBean;

import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in: the fallback platform without a channel SDK. It stands for the maker's own account
 * and payment service, a sign-in and billing service that is not rebuilt here. Login signs in the
 * device by its Android id; pay always answers unpaid.
 */
public class ValroVanPlatform extends ThridPartyPlatform {

    private static final String TAG = "valrovan";

    @Override
    public void init(Activity activity, Properties pp, CallbackHandler.OnInitListener lnr) {
        // Answers synchronously and ignores pp; with a null listener there is no answer.
        if (lnr != null) lnr.onSuccess();
    }

    @Override
    public void login(Activity activity) {
        String deviceId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The Android id is the single login string, which is why getLoginParam reads only index
        // 0.
        doFusionSdkLogin(activity, new String[]{deviceId});
    }

    @Override
    public void logout(Activity activity) {
        CallbackHandler.onLogoutSuccess();
    }

    @Override
    public void exit(Activity activity, CallbackHandler.OnExitListener lnr) {
        // Always the game-exit branch, so GameActivity's onGameExit runs and finishes that
        // activity.
        if (lnr != null) lnr.onGameExit();
    }

    @Override
    public void setRoleData(Context ctx, GameRoleBean gameRole) {
        // The role is only logged; nothing is checked or sent anywhere.
        Log.d(TAG, "[setRoleData] server:" + gameRole.getServer_id() + " role:" + gameRole.getRoleid()
                + " level:" + gameRole.getLevel() + " type:" + gameRole.getType());
    }

    @Override
    public void parseOrderAndPay(Context ctx, JsonObject jsonObj, CallbackHandler.OnChargeListener lnr) {
        Log.d(TAG, "[parseOrderAndPay] " + jsonObj);
        // The order is logged and then declined with -106, so a game on this platform never gets
        // onSuccess.
        if (lnr != null) lnr.onFailure(-106, "未支付");
    }

    @Override
    protected JSONObject getLoginParam(String... loginInfo) throws JSONException {
        JSONObject json = new JSONObject();
        // Needs at least one login string; with an empty array this throws
        // ArrayIndexOutOfBoundsException, which doFusionSdkLogin does not catch.
        json.put("uid", loginInfo[0]);
        return json;
    }
}
