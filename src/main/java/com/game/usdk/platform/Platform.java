/*
 * Base of each channel adapter, which supplies init, login, the channel payment, exit and the
 * real-name view. It gives them three shared flows to the game server: loginVerifyToken posts the
 * channel identity to login and, on code 0, remembers the user and passes on the server's token;
 * pay posts the order to order and only then starts the channel payment with the server's order
 * id; queryAntiAddiction posts the remembered puid to realname. All three go through post, so
 * their callbacks run on the main thread. Lifecycle hooks, reportData and performFeature do
 * nothing unless a subclass overrides them.
 */
package com.game.usdk.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.game.usdk.GameUSDK;
import com.game.usdk.listener.GameUExitListener;
import com.game.usdk.listener.GameUGoPageListener;
import com.game.usdk.listener.GameUInitListener;
import com.game.usdk.listener.GameULoginListener;
import com.game.usdk.listener.GameULogoutListener;
import com.game.usdk.listener.GameUPayListener;
import com.game.usdk.listener.GameURealNameListener;
import com.game.usdk.listener.GameUSwitchAccountListener;
import com.game.usdk.model.GameUGameData;
import com.game.usdk.model.GameUOrder;
import com.game.usdk.model.GameUPlatformUser;
import com.game.usdk.xutils.tools.utils.ToastUtil;

import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the channel adapters. The login check, the order and the real-name query go to the game
 * server at the params' SERVER_URL.
 */
public abstract class Platform
{
    protected Context platformContext;
    protected GameUSwitchAccountListener switchAccountListener;
    /**
     * JSON object text whose keys are merged into the next order's body; empty means nothing is
     * merged, and subclasses fill it.
     */
    protected String payExtData = "";
    /**
     * Set only when the server accepts a login, cleared by logout, and read by queryAntiAddiction
     * for the puid it posts.
     */
    private GameUPlatformUser user;

    public Platform(Context context)
    {
        platformContext = context;
    }

    public abstract void initPlatform(Context context, GameUInitListener platformListener);
    public abstract void loginPlatform(Context context, GameULoginListener platformListener);
    /**
     * Called by pay once the server has placed the order, with the server's order id and its whole
     * answer as JSON text.
     */
    public abstract void payPlatform(Context context, GameUOrder platformOrder, String orderId, String paydata, GameUPayListener platformListener);
    public abstract void exit(Context context, GameUExitListener exitListener);
    public abstract void showFXRealNameView();

    /**
     * Only forgets the remembered user; the listener is not called here, so a subclass reports the
     * logout itself.
     */
    public void logout(Context context, GameULogoutListener platformListener)
    {
        user = null;
    }
    public void performFeature(int iTag, GameUGoPageListener callback)
    {
    }
    public void reportData(GameUGameData gameData)
    {
    }
    public void onCreate(Activity activity, Bundle savedInstanceState)
    {
    }
    public void onStart()
    {
    }
    public void onRestart()
    {
    }
    public void onResume()
    {
    }
    public void onPause()
    {
    }
    public void onStop()
    {
    }
    public void onDestroy()
    {
    }
    public void onNewIntent(Intent intent)
    {
    }
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    }
    public void onConfigurationChanged(Configuration newConfig)
    {
    }
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults)
    {
    }

    /**
     * Hook for subclasses that must act when a login is accepted; the base only forwards the
     * token.
     */
    protected void loginSuccess(String token, GameULoginListener platformListener)
    {
        platformListener.loginSuccess(token);
    }

    public void loginVerifyToken(Context context, final GameUPlatformUser platformUser, final GameULoginListener platformListener)
    {
        Map<String, Object> body = new HashMap<>();
        body.put("puid", platformUser.getPuid());
        body.put("ptoken", platformUser.getPtoken());
        body.put("pdata", platformUser.getPdata());
        post("login", body, new Answer()
        {
            @Override
            public void done(JSONObject answer)
            {
                // A missing code reads as -1, so only an explicit 0 counts as success, and post's
                // error answer always lands in the failure branch.
                if (answer.optInt("code", -1) == 0)
                {
                    // Remembered before the listener runs, so a real-name query made from inside
                    // loginSuccess already finds the puid.
                    user = platformUser;
                    loginSuccess(answer.optString("token"), platformListener);
                } else
                {
                    // When post itself failed, this is -1 with the exception text as the message.
                    platformListener.loginFail(answer.optInt("code", -1), answer.optString("msg"));
                }
            }
        });
    }

    public void pay(final Context context, final GameUOrder order, final GameUPayListener platformListener)
    {
        Map<String, Object> body = new HashMap<>();
        body.put("productId", order.getProductId());
        body.put("productName", order.getProductName());
        body.put("price", order.getPrice());
        body.put("roleId", order.getRoleId());
        body.put("roleName", order.getRoleName());
        body.put("serverId", order.getServerId());
        body.put("serverName", order.getServerName());
        body.put("extension", order.getExtension());
        try
        {
            // Empty extra data parses as "{}" and adds nothing; for example "{\"vip\":\"3\"}" adds
            // vip=3 beside the order's fields. Text that is not a JSON object throws before the
            // loop, so the order is posted with its own fields only.
            JSONObject extData = new JSONObject(payExtData.isEmpty() ? "{}" : payExtData);
            for (Iterator<String> keys = extData.keys(); keys.hasNext(); )
            {
                String key = keys.next();
                body.put(key, extData.get(key));
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        post("order", body, new Answer()
        {
            @Override
            public void done(JSONObject answer)
            {
                if (answer.optInt("code", -1) == 0)
                {
                    // The channel payment starts only after the server has placed the order, and
                    // it gets the server's order id plus the full answer.
                    payPlatform(context, order, answer.optString("orderId"), answer.toString(), platformListener);
                } else
                {
                    platformListener.payFail(answer.optInt("code", -1), answer.optString("msg"));
                }
            }
        });
    }

    public void queryAntiAddiction(final Context context, GameURealNameListener realNameListener)
    {
        Map<String, Object> body = new HashMap<>();
        // With no accepted login the puid is posted as an empty string rather than null.
        body.put("puid", user == null ? "" : user.getPuid());
        post("realname", body, new Answer()
        {
            @Override
            public void done(JSONObject answer)
            {
                // Runs on the main thread, which post guarantees, as a toast needs a thread with a
                // Looper.
                ToastUtil.toast(context, answer.optString("msg"));
            }
        });
    }

    /**
     * Callback for post, receiving either the server's JSON answer or the error answer built from
     * a failure.
     */
    private interface Answer
    {
        void done(JSONObject answer);
    }

    /** POSTs the body on a worker thread; the answer comes back on the main thread. */
    private void post(final String path, final Map<String, Object> body, final Answer answer)
    {
        // Bound to the main looper while still on the calling thread, so the answer is always
        // delivered there, whichever thread called post.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                JSONObject result;
                try
                {
                    URLConnection connection = new URL(GameUSDK.getInstance().getParams().getString("SERVER_URL") + path).openConnection();
                    // With output enabled, an HTTP connection sends the body as a POST once the
                    // output stream is opened.
                    connection.setDoOutput(true);
                    connection.getOutputStream().write(new JSONObject(body).toString().getBytes("UTF-8"));
                    // The \A delimiter makes the whole response one token; an empty body throws on
                    // next() and text that is not JSON throws in the constructor, and both land in
                    // the catch below.
                    result = new JSONObject(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next());
                } catch (Exception e)
                {
                    // no code in the answer reads as -1
                    result = new JSONObject(Collections.singletonMap("msg", String.valueOf(e)));
                }
                // A final copy is needed because the inner Runnable can only capture final locals.
                final JSONObject done = result;
                handler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        answer.done(done);
                    }
                });
            }
        }).start();
    }
}
