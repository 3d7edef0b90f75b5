package com._65.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Arrays;

/*
 * Stand-in for the 65 channel SDK, which cannot be had here. Every call is logged under the tag
 * "65SDK"; answers go to the listener, if one is set, on the main thread.
 */
public class _65SDK
{
    private static final _65SDK instance = new _65SDK();
    private I65SDKListener listener;

    public static _65SDK getInstance() { return instance; }
    public static void log(String name, Object... args) { Log.i("65SDK", name + Arrays.toString(args)); }
    public void answer(final String callback, final int code, final String result)
    {
        log(callback, code, result);
        runOnMainThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (listener == null)
                {
                    return;
                }
                try
                {
                    I65SDKListener.class.getMethod(callback, int.class, String.class).invoke(listener, code, result);
                } catch (ReflectiveOperationException e)
                {
                    throw new RuntimeException(e);
                }
            }
        });
    }
    public void init(Activity activity)
    {
        log("init", activity);
        answer("onInitResult", 1, "");
    }
    public void setSDKListener(I65SDKListener listener) { this.listener = listener; }
    public I65SDKListener getSDKListener() { return listener; }
    public void runOnMainThread(Runnable runnable) { new Handler(Looper.getMainLooper()).post(runnable); }
    public void onCreate(Bundle savedInstanceState, Activity activity) { log("onCreate", savedInstanceState, activity); }
    public void onStart(Activity activity) { log("onStart", activity); }
    public void onRestart(Activity activity) { log("onRestart", activity); }
    public void onResume(Activity activity) { log("onResume", activity); }
    public void onPause(Activity activity) { log("onPause", activity); }
    public void onStop(Activity activity) { log("onStop", activity); }
    public void onDestroy(Activity activity) { log("onDestroy", activity); }
    public void onNewIntent(Intent intent, Activity activity) { log("onNewIntent", intent, activity); }
    public void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity) { log("onActivityResult", requestCode, resultCode, data, activity); }
    public void onConfigurationChanged(Configuration newConfig, Activity activity) { log("onConfigurationChanged", newConfig, activity); }
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) { log("onRequestPermissionsResult", requestCode, Arrays.toString(permissions), Arrays.toString(grantResults)); }
}
