/*
 * Writes info and error messages to the Android log under the fixed tag GameUSDK, which the tests
 * read back.
 */
package com.game.usdk.xutils.tools.log;

import android.util.Log;

public class LoggerU
{
    private static final String TAG = "GameUSDK";
    public static void i(String msg)
    {
        Log.i(TAG, msg);
    }
    public static void e(String msg)
    {
        Log.e(TAG, msg);
    }
}
