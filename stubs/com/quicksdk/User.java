/* Stand-in for the channel SDK com.quicksdk, a sign-in and billing service that no registry serves (see README). */
package com.quicksdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

/** The channel's account: login dialog, logout and the role report. */
public class User {

    private static final User INSTANCE = new User();

    public static User getInstance() { return INSTANCE; }

    /** Shows a dialog with an account field; the account typed becomes the uid, with a fresh token. */
    public void login(Activity activity) {
        final EditText account = new EditText(activity);
        account.setHint("账号");
        new AlertDialog.Builder(activity)
                .setTitle("登录")
                .setView(account)
                .setPositiveButton("登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String uid = account.getText().toString().trim();
                        if (TextUtils.isEmpty(uid)) {
                            QuickSDK.getInstance().getLoginNotifier().onFailed("账号不能为空", "empty account");
                        } else {
                            QuickSDK.getInstance().getLoginNotifier().onSuccess(new UserInfo(uid, UUID.randomUUID().toString()));
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        QuickSDK.getInstance().getLoginNotifier().onCancel();
                    }
                })
                .show();
    }

    public void logout(Activity activity) {
        QuickSDK.getInstance().getLogoutNotifier().onSuccess();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreate) {
        Log.d(Sdk.TAG, "setGameRoleInfo " + (isCreate ? "create" : "update") + " | " + roleInfo);
    }
}
