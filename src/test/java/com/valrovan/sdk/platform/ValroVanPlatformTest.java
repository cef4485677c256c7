/*
 * Drives the default platform from PlatformCreater through one whole session on a Robolectric
 * activity and checks every answer it gives. Each listener appends a short line to answers, and
 * the first assertion compares the whole list as one string, so it checks both which callbacks
 * fire and in what order; a missing, doubled or late callback changes the string. The login and
 * logout listeners are registered on CallbackHandler before the platform is created, while init,
 * exit and pay take their listeners as arguments. A second assertion reads the Robolectric log
 * under the tag valrovan to check what setRoleData reported.
 */
package com.valrovan.sdk.platform;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.provider.Settings;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valrovan.sdk.common.ThridPartyPlatform;
import com.valrovan.sdk.open.CallbackHandler;
import com.valrovan.sdk.vo.GameRoleBean;
import com.valrovan.sdk.vo.PayResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ValroVanPlatformTest {

    /**
     * JUnit 4 makes a new test instance for each test method, so this list starts empty every
     * time.
     */
    private final List<String> answers = new ArrayList<>();

    @Test
    public void fallbackAnswersEachCall() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // The login answer is expected to carry this ANDROID_ID as its uid, so changing the value
        // here means changing the expected "login device-42" below.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "device-42");
        CallbackHandler.setOnLoginListener(new CallbackHandler.OnLoginListener() {
            @Override
            public void onSuccess(JSONObject loginParam) { answers.add("login " + loginParam.optString("uid")); }
            @Override
            public void onFailure(int code, String msg) { answers.add("loginFail " + code); }
        });
        CallbackHandler.setOnLogoutListener(new CallbackHandler.OnLogoutListener() {
            @Override
            public void onSuccess() { answers.add("logout"); }
        });
        ThridPartyPlatform platform = PlatformCreater.createDefaultPlatform();

        // The second argument is null, yet init is still expected to answer onSuccess.
        platform.init(activity, null, new CallbackHandler.OnInitListener() {
            @Override
            public void onSuccess() { answers.add("init ok"); }
            @Override
            public void onFailure(int code, String msg) { answers.add("init fail"); }
        });
        platform.login(activity);
        platform.logout(activity);
        // Only gameExit is expected in the list, so onChannelExit must not fire with this setup.
        platform.exit(activity, new CallbackHandler.OnExitListener() {
            @Override
            public void onChannelExit() { answers.add("channelExit"); }
            @Override
            public void onGameExit() { answers.add("gameExit"); }
        });
        platform.setRoleData(activity, new Gson().fromJson("{\"server_id\":\"3\",\"roleid\":\"7\",\"level\":\"20\",\"type\":\"2\"}", GameRoleBean.class));
        // An empty order is expected to answer onFailure with code -106 and never onSuccess.
        platform.parseOrderAndPay(activity, new JsonObject(), new CallbackHandler.OnChargeListener() {
            @Override
            public void onSuccess(PayResult result) { answers.add("paid"); }
            @Override
            public void onFailure(int code, String msg) { answers.add("payFail " + code); }
        });

        assertEquals("[init ok, login device-42, logout, gameExit, payFail -106]", answers.toString());
        // get(0) takes the first entry logged under valrovan, so any log the platform writes under
        // that tag before setRoleData would break this check. The expected values trace back to
        // the JSON passed to setRoleData: server_id 3, roleid 7, level 20 and type 2.
        assertEquals("[setRoleData] server:3 role:7 level:20 type:2", ShadowLog.getLogsForTag("valrovan").get(0).msg);
    }
}
