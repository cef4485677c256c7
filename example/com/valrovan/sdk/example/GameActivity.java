/*
 * The host activity builds its platform in onCreate, registers the game's login and logout
 * listeners on CallbackHandler, and only then calls the platform's onCreate, so an answer the
 * platform gives from that point on finds a listener. Every later lifecycle event goes to the same
 * platform after the framework's super call. init, pay and exit get their answers through
 * listeners passed with each call, while login and logout answers arrive through the listeners
 * registered in onCreate. mPlatform is assigned only in onCreate, so every other method needs
 * onCreate to have run first.
 */
package com.valrovan.sdk.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.valrovan.sdk.common.ThridPartyPlatform;
import com.valrovan.sdk.open.CallbackHandler;
import com.valrovan.sdk.platform.PlatformCreater;
import com.valrovan.sdk.vo.GameRoleBean;
import com.valrovan.sdk.vo.PayResult;

import java.util.Properties;

import org.json.JSONObject;

/**
 * Example: the game's activity, the one the splash opens. It creates the platform, registers its
 * login and logout listeners, forwards its lifecycle, and logs (tag "game") each answer it gets.
 * init, login, reportRole, pay and logout are what the game's buttons would call.
 */
public class GameActivity extends Activity {

    private static final String TAG = "game";
    /**
     * Set once in onCreate and dereferenced by every other method; a call before onCreate throws
     * NullPointerException.
     */
    private ThridPartyPlatform mPlatform;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPlatform = PlatformCreater.createPlatform();
        // CallbackHandler keeps a single static listener of each kind, so registering here
        // replaces any listener set earlier in the process.
        CallbackHandler.setOnLoginListener(new CallbackHandler.OnLoginListener() {
            @Override
            public void onSuccess(JSONObject loginParam) {
                Log.i(TAG, "login success " + loginParam);
            }
            @Override
            public void onFailure(int code, String msg) {
                Log.i(TAG, "login failure " + code + " " + msg);
            }
        });
        CallbackHandler.setOnLogoutListener(new CallbackHandler.OnLogoutListener() {
            @Override
            public void onSuccess() {
                Log.i(TAG, "logout success");
            }
        });
        // Called after both listeners are set, so any login or logout answer the platform gives
        // from its start-up onward is already delivered.
        mPlatform.onCreate(this);
    }

    public void init() {
        // An empty Properties gives the platform no game-side settings; the answer reaches only
        // this listener, never CallbackHandler.
        mPlatform.init(this, new Properties(), new CallbackHandler.OnInitListener() {
            @Override
            public void onSuccess() {
                Log.i(TAG, "init success");
            }
            @Override
            public void onFailure(int code, String msg) {
                Log.i(TAG, "init failure " + code + " " + msg);
            }
        });
    }

    public void login() {
        mPlatform.login(this);
    }

    public void reportRole(String roleJson) {
        // Gson fills GameRoleBean by field name: malformed JSON throws before the platform is
        // called, and a missing key leaves that field null.
        mPlatform.setRoleData(this, new Gson().fromJson(roleJson, GameRoleBean.class));
    }

    public void pay(String orderJson) {
        // The order must be a JSON object: malformed text throws in parseString, and any other
        // JSON value throws IllegalStateException in getAsJsonObject, so the platform is not
        // reached.
        mPlatform.parseOrderAndPay(this, JsonParser.parseString(orderJson).getAsJsonObject(),
                new CallbackHandler.OnChargeListener() {
                    @Override
                    public void onSuccess(PayResult result) {
                        // payIdentify is the channel mark the platform sets; the channel
                        // platform's tests expect huanyouzkb.
                        Log.i(TAG, "pay success " + result.getPayIdentify());
                    }
                    @Override
                    public void onFailure(int code, String msg) {
                        Log.i(TAG, "pay failure " + code + " " + msg);
                    }
                });
    }

    public void logout() {
        mPlatform.logout(this);
    }

    @Override
    public void onBackPressed() {
        // Back does not finish the activity by itself: only the onGameExit branch calls finish(),
        // and on onChannelExit nothing more is done here.
        mPlatform.exit(this, new CallbackHandler.OnExitListener() {
            @Override
            public void onChannelExit() {
                Log.i(TAG, "exit through the channel's dialog");
            }
            @Override
            public void onGameExit() {
                Log.i(TAG, "exit by the game");
                finish();
            }
        });
    }

    /**
     * Each hook calls super first and then the platform, so the platform sees every event after
     * the framework has handled it.
     */
    @Override
    protected void onStart() { super.onStart(); mPlatform.onStart(this); }

    @Override
    protected void onRestart() { super.onRestart(); mPlatform.onRestart(this); }

    @Override
    protected void onResume() { super.onResume(); mPlatform.onResume(this); }

    @Override
    protected void onPause() { super.onPause(); mPlatform.onPause(this); }

    @Override
    protected void onStop() { super.onStop(); mPlatform.onStop(this); }

    @Override
    protected void onDestroy() { super.onDestroy(); mPlatform.onDestroy(this); }

    @Override
    protected void onNewIntent(Intent intent) { super.onNewIntent(intent); mPlatform.onNewIntent(intent); }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes and data are passed on unchanged; the activity does no result handling of its own.
        mPlatform.onActivityResult(requestCode, resultCode, data);
    }
}
