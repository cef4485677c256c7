/* Stand-in for the channel SDK com.quicksdk, a sign-in and billing service that no registry serves (see README). */
package com.quicksdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

/** Init, privacy dialog, exit dialog and the lifecycle calls of the channel SDK. */
public class Sdk {

    public static final String TAG = "quicksdk";
    private static final Sdk INSTANCE = new Sdk();

    public static Sdk getInstance() { return INSTANCE; }

    /** Answers the init notifier on the main looper, as the SDK does once its start-up ends. */
    public void init(Activity activity, final String productCode, final String productKey) {
        Log.d(TAG, "init productCode:" + productCode + " landscape:" + QuickSDK.getInstance().isLandScape());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(productCode) || TextUtils.isEmpty(productKey)) {
                    QuickSDK.getInstance().getInitNotifier().onFailed("初始化失败", "empty product code or key");
                } else {
                    QuickSDK.getInstance().getInitNotifier().onSuccess();
                }
            }
        });
    }

    public void showPrivace(Activity activity, final BaseCallBack callBack) {
        new AlertDialog.Builder(activity)
                .setTitle("隐私协议")
                .setMessage("请阅读并同意隐私协议后开始游戏")
                .setCancelable(false)
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.onSuccess();
                    }
                })
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.onFailed();
                    }
                })
                .show();
    }

    /** Shows the channel's exit dialog when it has one; confirming answers the exit notifier. */
    public void exit(Activity activity) {
        called("exit", activity);
        if (!QuickSDK.getInstance().isShowExitDialog()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage("确定退出游戏？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        QuickSDK.getInstance().getExitNotifier().onSuccess();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public void onCreate(Activity activity) { called("onCreate", activity); }
    public void onStart(Activity activity) { called("onStart", activity); }
    public void onRestart(Activity activity) { called("onRestart", activity); }
    public void onResume(Activity activity) { called("onResume", activity); }
    public void onPause(Activity activity) { called("onPause", activity); }
    public void onStop(Activity activity) { called("onStop", activity); }
    public void onDestroy(Activity activity) { called("onDestroy", activity); }
    public void onNewIntent(Intent intent) { called("onNewIntent", intent); }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        called("onActivityResult " + requestCode + " " + resultCode, activity);
    }

    private void called(String call, Object target) {
        Log.d(TAG, call + " " + target);
    }
}
