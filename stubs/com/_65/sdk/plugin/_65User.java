package com._65.sdk.plugin;

import android.app.Activity;

import com._65.sdk.UserExtraData;
import com._65.sdk._65SDK;

import java.util.UUID;

/* Stand-in for the 65 channel SDK, which cannot be had here: accounts; each login is a new user. */
public class _65User
{
    private static final _65User instance = new _65User();
    private int logins;

    public static _65User getInstance() { return instance; }
    public void login()
    {
        logins++;
        _65SDK.log("login");
        _65SDK.getInstance().answer("onLoginResult", 4, "{\"s_uid\":\"u" + logins + "\",\"s_token\":\"" + UUID.randomUUID() + "\",\"c_uid\":\"c" + logins + "\"}");
    }
    public void logout()
    {
        _65SDK.log("logout");
        _65SDK.getInstance().answer("onLogoutResult", 8, "");
    }
    public void switchLogin()
    {
        _65SDK.log("switchLogin");
        _65SDK.getInstance().answer("onSwitchAccount", 35, "");
    }
    public void exit()
    {
        _65SDK.log("exit");
        _65SDK.getInstance().answer("onExit", 8, "");
    }
    public void submitExtraData(UserExtraData data) { _65SDK.log("submitExtraData", data); }
    public void showSdkFloatWindow() { _65SDK.log("showSdkFloatWindow"); }
    public void hideSdkFloatWindow() { _65SDK.log("hideSdkFloatWindow"); }
    public void goToChannelGameCenter(Activity activity) { _65SDK.log("goToChannelGameCenter", activity); }
}
