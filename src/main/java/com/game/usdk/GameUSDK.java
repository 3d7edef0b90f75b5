/*
 * A single shared instance holds the game's params, its account-switch callback and the current
 * channel adapter, so the game and the adapter reach the same state through getInstance. Every
 * method other than getInstance, the getters and setSwitchAccountListener calls into the adapter,
 * so init must run before any of them. Platform later reads SERVER_URL from the params stored here
 * when it sends requests. Activity lifecycle events and permission results are forwarded unchanged
 * for the adapter to act on.
 */
package com.game.usdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.game.usdk.listener.GameUExitListener;
import com.game.usdk.listener.GameUGoPageListener;
import com.game.usdk.listener.GameUInitListener;
import com.game.usdk.listener.GameULoginListener;
import com.game.usdk.listener.GameULogoutListener;
import com.game.usdk.listener.GameUPayListener;
import com.game.usdk.listener.GameUSwitchAccountListener;
import com.game.usdk.model.GameUGameData;
import com.game.usdk.model.GameUOrder;
import com.game.usdk.model.GameUParams;
import com.game.usdk.platform.Platform;
import com.game.usdk.platform.XuyangPlatformSDK;

/**
 * What the game calls: init creates the channel's Platform, and every later call is handed to it.
 */
public class GameUSDK
{
    /**
     * Created eagerly when the class loads, so getInstance needs no locking and every caller gets
     * the same object.
     */
    private static final GameUSDK instance = new GameUSDK();
    private GameUParams params;
    private GameUSwitchAccountListener switchAccountListener;
    private Platform platform;

    public static GameUSDK getInstance()
    {
        return instance;
    }
    public GameUParams getParams()
    {
        return params;
    }
    /**
     * Reads the PID entry of the params given to init; params stays null until init has run.
     */
    public String getPlatformId()
    {
        return params.getString("PID");
    }
    public GameUSwitchAccountListener getSwitchAccountListener()
    {
        return switchAccountListener;
    }
    /**
     * The tests expect the adapter's init to fail with code -1 while this is still null, so the
     * game must set it before calling init.
     */
    public void setSwitchAccountListener(GameUSwitchAccountListener switchAccountListener)
    {
        this.switchAccountListener = switchAccountListener;
    }
    public void init(Context context, GameUParams params, GameUInitListener initListener)
    {
        // Stored before the adapter is built, so any request the adapter sends during init already
        // finds SERVER_URL through getParams.
        this.params = params;
        // Each init builds a new adapter, so state held by the previous one, such as the logged-in
        // user or pending extra pay data, is dropped.
        platform = new XuyangPlatformSDK(context);
        platform.initPlatform(context, initListener);
    }
    public void login(Context context, GameULoginListener loginListener)
    {
        platform.loginPlatform(context, loginListener);
    }
    public void logout(Context context, GameULogoutListener logoutListener)
    {
        platform.logout(context, logoutListener);
    }
    public void pay(Context context, GameUOrder order, GameUPayListener payListener)
    {
        platform.pay(context, order, payListener);
    }
    public void reportData(GameUGameData gameData)
    {
        platform.reportData(gameData);
    }
    public void exit(Context context, GameUExitListener exitListener)
    {
        platform.exit(context, exitListener);
    }
    /**
     * The tag picks the feature; the tests expect 3 to open the channel's game center and 4 to
     * reach nothing.
     */
    public void performFeature(int iTag, GameUGoPageListener callback)
    {
        platform.performFeature(iTag, callback);
    }
    public void showFXRealNameView()
    {
        platform.showFXRealNameView();
    }
    public void onCreate(Activity activity, Bundle savedInstanceState)
    {
        platform.onCreate(activity, savedInstanceState);
    }
    public void onStart()
    {
        platform.onStart();
    }
    public void onRestart()
    {
        platform.onRestart();
    }
    public void onResume()
    {
        platform.onResume();
    }
    public void onPause()
    {
        platform.onPause();
    }
    public void onStop()
    {
        platform.onStop();
    }
    public void onDestroy()
    {
        platform.onDestroy();
    }
    public void onNewIntent(Intent intent)
    {
        platform.onNewIntent(intent);
    }
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        platform.onActivityResult(requestCode, resultCode, data);
    }
    public void onConfigurationChanged(Configuration newConfig)
    {
        platform.onConfigurationChanged(newConfig);
    }
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults)
    {
        platform.onRequestPermissionResult(requestCode, permissions, grantResults);
    }
}
