/* Stand-in for the channel SDK com.quicksdk, a sign-in and billing service that no registry serves (see README). */
package com.quicksdk;

import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

/** Holds the game's notifiers; Sdk, User and Payment answer through them. */
public class QuickSDK {

    private static final QuickSDK INSTANCE = new QuickSDK();

    private boolean mIsLandScape;
    private boolean mShowExitDialog = false;
    private InitNotifier mInitNotifier;
    private LoginNotifier mLoginNotifier;
    private LogoutNotifier mLogoutNotifier;
    private PayNotifier mPayNotifier;
    private ExitNotifier mExitNotifier;
    private SwitchAccountNotifier mSwitchAccountNotifier;

    public static QuickSDK getInstance() { return INSTANCE; }

    public QuickSDK setIsLandScape(boolean isLandScape) { mIsLandScape = isLandScape; return this; }
    public QuickSDK setInitNotifier(InitNotifier n) { mInitNotifier = n; return this; }
    public QuickSDK setLoginNotifier(LoginNotifier n) { mLoginNotifier = n; return this; }
    public QuickSDK setLogoutNotifier(LogoutNotifier n) { mLogoutNotifier = n; return this; }
    public QuickSDK setPayNotifier(PayNotifier n) { mPayNotifier = n; return this; }
    public QuickSDK setExitNotifier(ExitNotifier n) { mExitNotifier = n; return this; }
    public QuickSDK setSwitchAccountNotifier(SwitchAccountNotifier n) { mSwitchAccountNotifier = n; return this; }

    public boolean isLandScape() { return mIsLandScape; }
    public InitNotifier getInitNotifier() { return mInitNotifier; }
    public LoginNotifier getLoginNotifier() { return mLoginNotifier; }
    public LogoutNotifier getLogoutNotifier() { return mLogoutNotifier; }
    public PayNotifier getPayNotifier() { return mPayNotifier; }
    public ExitNotifier getExitNotifier() { return mExitNotifier; }
    /** The channel's user centre fires this notifier when the player switches account. */
    public SwitchAccountNotifier getSwitchAccountNotifier() { return mSwitchAccountNotifier; }

    /** Whether the channel shows its own exit dialog: false, unless a test's own call sets it. */
    public boolean isShowExitDialog() { return mShowExitDialog; }
    public void setShowExitDialog(boolean show) { mShowExitDialog = show; }
}
