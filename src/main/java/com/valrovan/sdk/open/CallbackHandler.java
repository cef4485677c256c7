/*
 * Relays platform answers to the game: one static login listener and one static logout listener
 * are kept, a later set call replaces the earlier listener, and nothing clears them. The static
 * answer methods do nothing while no listener is set, so an answer that arrives before
 * registration is dropped, not queued. Init, pay and exit answers never pass through this class.
 */
package com.valrovan.sdk.open;

import com.valrovan.sdk.vo.PayResult;

import org.json.JSONObject;

/**
 * 平台回调游戏的入口
 * The game registers its login and logout listeners here; the platforms answer them through the
 * static calls. Init, pay and exit answers go to the listener passed with each call.
 */
public class CallbackHandler {

    public interface OnInitListener {
        void onSuccess();
        void onFailure(int code, String msg);
    }

    public interface OnLoginListener {
        /** loginParam: the parameters built by the platform's getLoginParam. */
        void onSuccess(JSONObject loginParam);
        void onFailure(int code, String msg);
    }

    public interface OnLogoutListener {
        void onSuccess();
    }

    public interface OnChargeListener {
        void onSuccess(PayResult result);
        void onFailure(int code, String msg);
    }

    public interface OnExitListener {
        /** The channel's exit dialog was confirmed; the process ends next. */
        void onChannelExit();
        /** The channel has no exit dialog: the game exits by itself. */
        void onGameExit();
    }

    /**
     * Static, so every platform instance in the process answers the same listener.
     */
    private static OnLoginListener sOnLoginListener;
    private static OnLogoutListener sOnLogoutListener;

    public static void setOnLoginListener(OnLoginListener lnr) {
        sOnLoginListener = lnr;
    }

    public static void setOnLogoutListener(OnLogoutListener lnr) {
        sOnLogoutListener = lnr;
    }

    public static void onLoginSuccess(JSONObject loginParam) {
        // Without a registered listener this is a silent no-op.
        if (sOnLoginListener != null) sOnLoginListener.onSuccess(loginParam);
    }

    public static void onLoginFailure(int code, String msg) {
        if (sOnLoginListener != null) sOnLoginListener.onFailure(code, msg);
    }

    public static void onLogoutSuccess() {
        // Same rule for logout: no listener, no effect.
        if (sOnLogoutListener != null) sOnLogoutListener.onSuccess();
    }
}
