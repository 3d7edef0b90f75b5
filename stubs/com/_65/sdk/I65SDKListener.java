package com._65.sdk;

/* Stand-in for the 65 channel SDK, which cannot be had here: the callbacks it answers through. */
public interface I65SDKListener
{
    void onInitResult(int code, String result);

    void onLoginResult(int code, String result);

    void onPayResult(int code, String result);

    void onResult(int code, String result);

    void onAntiAddiction(int code, String result);

    void onSwitchAccount(int code, String result);

    void onLogoutResult(int code, String result);

    void onExit(int code, String result);
}
