/*
 * A channel platform's contract toward the game: init, login, logout, exit, role reporting and pay
 * are abstract, while onCreate and the lifecycle hooks default to empty bodies so a platform
 * overrides only what its SDK needs. Login answers never return to the caller: once a subclass has
 * the channel's login strings, it calls doFusionSdkLogin, which turns them into a JSONObject
 * through the subclass's own getLoginParam and hands the result to CallbackHandler's static login
 * listener.
 */
package com.valrovan.sdk.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.valrovan.sdk.open.CallbackHandler;
import com.valrovan.sdk.vo.GameRoleBean;

import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方SDK平台基类
 * The game calls a platform through these methods; each channel adapter overrides them. The
 * lifecycle calls do nothing unless a platform's SDK needs them.
 */
public abstract class ThridPartyPlatform {

    /**
     * Called from the host activity's onCreate, before init or login; empty here.
     */
    public void onCreate(Activity activity) {
    }

    public abstract void init(Activity activity, Properties pp, CallbackHandler.OnInitListener lnr);

    public abstract void login(Activity activity);

    public abstract void logout(Activity activity);

    public abstract void exit(Activity activity, CallbackHandler.OnExitListener lnr);

    public abstract void setRoleData(Context ctx, GameRoleBean gameRole);

    /**
     * jsonObj is the game's order as parsed JSON; each subclass reads its own keys from it.
     */
    public abstract void parseOrderAndPay(Context ctx, JsonObject jsonObj, CallbackHandler.OnChargeListener lnr);

    /**
     * Builds the login parameters from the channel's login result, in the order the platform
     * passes them to doFusionSdkLogin.
     */
    protected abstract JSONObject getLoginParam(String... loginInfo) throws JSONException;

    /**
     * 融合登录：把渠道登录结果交给游戏的登录监听
     */
    protected void doFusionSdkLogin(Activity activity, String[] loginInfo) {
        // A JSONException from getLoginParam still reaches the game, as login failure -107 with
        // the exception's message; other exceptions propagate to the caller.
        try {
            CallbackHandler.onLoginSuccess(getLoginParam(loginInfo));
        } catch (JSONException e) {
            CallbackHandler.onLoginFailure(-107, e.getMessage());
        }
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
