/*
 * Connects the game's GameUSDK platform calls to the _65 SDK. Init, login, pay, logout, exit and
 * role-data reporting are forwarded to _65SDK, _65User and _65Pay. Their outcomes come back
 * through the single I65SDKListener registered in initData. Each flow's listener is stored in a
 * field when that flow starts and is read later by the matching callback, so initPlatform must run
 * first and each entry method must run before its callback arrives. Login results pass through
 * sendLoginSuccessReq into the base class's token verification, and reportData both submits role
 * data and merges it into payExtData for later payments.
 */
package com.game.usdk.platform;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com._65.sdk.I65SDKListener;
import com._65.sdk.PayParams;
import com._65.sdk.UserExtraData;
import com._65.sdk._65SDK;
import com._65.sdk.plugin._65Pay;
import com._65.sdk.plugin._65User;
import com.game.usdk.GameUSDK;
import com.game.usdk.listener.GameUExitListener;
import com.game.usdk.listener.GameUGoPageListener;
import com.game.usdk.listener.GameUInitListener;
import com.game.usdk.listener.GameULoginListener;
import com.game.usdk.listener.GameULogoutListener;
import com.game.usdk.listener.GameUPayListener;
import com.game.usdk.listener.GameURealNameListener;
import com.game.usdk.model.GameUGameData;
import com.game.usdk.model.GameUOrder;
import com.game.usdk.model.GameUParams;
import com.game.usdk.model.GameUPlatformUser;
import com.game.usdk.xutils.SDKTools;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.game.usdk.xutils.tools.utils.ToastUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class XuyangPlatformSDK extends Platform
{
    private static final int GameStart = 1;
    private static final int InitStart = 2;
    private static final int InitSuccess = 3;
    private static final int LoginStart = 4;
    private static final int LoginSuccess = 5;
    private static final int VerifyToken = 6;
    private static final int EnteredGame = 7;
    /**
     * Platform user id taken from the last successful login callback; it stays empty until then,
     * and onResume uses it to decide whether to forward onResume to _65SDK.
     */
    private static String puid = "";
    private static Context mcontext;
    private static boolean isInitSuccess = false;
    /**
     * Each listener is stored by its entry method (initPlatform, loginPlatform, logout,
     * payPlatform) and read from the _65 callbacks, so a callback that arrives before its entry
     * method has run finds null here.
     */
    private static GameUInitListener initListener;
    private static GameULoginListener loginListener;
    private static GameULogoutListener logoutListener;
    private static GameUPayListener payListener;
    private static GameURealNameListener realNameListener;
    private static GameUGameData mGameData;
    /**
     * Instance field rather than static; exit() sets it and the onExit callback reads it.
     */
    private GameUExitListener exitListener;
    /**
     * Filled from GameUSDK params in initPlatform, then overwritten in initData with values from
     * the config asset file.
     */
    private static int island;
    private static String appId,appKey;

    //申请权限时的请求码
    private static final int READ_PHONE_STATE_REQUEST_CODE = 1;

    public XuyangPlatformSDK(Context context)
    {
        super(context);
    }

    /**
     * 解析浮点数，为空或解析失败时返回默认值。
     */
    public static float convertToFloat(String number, float defaultValue) {
        // For example, "3.5" gives 3.5f, while "abc", "" or null give defaultValue; parse errors
        // are swallowed.
        if (!TextUtils.isEmpty(number)) {
            try {
                return Float.parseFloat(number);
            } catch(Exception e) {
                return defaultValue;
            }
        } else {
            return defaultValue;
        }
    }

    private void initData(Activity activity)
    {
        writeLog("onCreate initData");
        // Values from this asset file replace the island/APPID/APPKEY that initPlatform just read
        // from GameUSDK params.
        Map<String, String> sdkPropConfig = SDKTools.getAssetPropConfig(activity, "config_sdk.properties");
        GameUParams params = new GameUParams(sdkPropConfig);
        island = params.getInt("island");
        appId = params.getString("APPID");
        appKey = params.getString("APPKEY");

        // The SDK is initialised before the listener is attached, and every later result in this
        // class arrives through that listener.
        _65SDK.getInstance().init(activity);
        _65SDK.getInstance().setSDKListener(new I65SDKListener()
        {
            @Override
            public void onInitResult(final int code, final String result)
            {

                // The outcome is posted to the main thread, so the game's init listener is always
                // called there and not on the SDK's calling thread.
                _65SDK.getInstance().runOnMainThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Only code 1 counts as success; any other code is reported as initFail
                        // with -1.
                        if(code==1)
                        {
                            initListener.initSuccess();

                            writeLog("onInitResult"+code+"=="+result);
                        }else
                        {
                            initListener.initFail(-1,"初始化失败");
                        }
                    }
                });
            }
            @Override
            public void onLoginResult(final int code, final String result)
            {
                // Code 4 is handled as a successful login. The result is JSON carrying s_uid,
                // s_token and c_uid, and a missing key becomes "". If parsing fails, only the
                // stack trace is printed and the login listener gets no callback.
                if(code==4)
                {
                    try
                    {
                        writeLog("onLoginResult"+code);
                        JSONObject jo = new JSONObject(result);
                        puid = jo.optString("s_uid", "");
                        String ptoken = jo.optString("s_token", "");
                        String cUid = jo.optString("c_uid", "");
                        sendLoginSuccessReq(ptoken, puid, cUid);
                    }catch (JSONException e1)
                    {
                        e1.printStackTrace();
                    }

                }else
                {
                    // Every code other than 4 is reported as a login failure with -1.
                    loginListener.loginFail(-1,"登录失败");
                }
            }
            @Override
            public void onPayResult(final int code, final String result)
            {
                writeLog("onPayResult"+code+"=="+result);
                // Only code 10 is treated as a completed payment; every other code becomes
                // payFail(-1).
                if(10==code)
                {
                    payListener.paySuccess();
                }else
                {
                    payListener.payFail(-1,"支付失败");
                }

            }
            @Override
            public void onResult(int code, String result)
            {

            }
            @Override
            public void onAntiAddiction(int code, String result)
            {
            }
            @Override
            public void onSwitchAccount(int code, String password) {
                // Code 35 on account switch goes to the same switchAccountListener.logoutSuccess
                // as logout code 8, so the game handles a switch as a logout.
                if(code==35)
                {
                    switchAccountListener.logoutSuccess();

                }
            }

            @Override
            public void onLogoutResult(int code, String msg)
            {
                if(code==8)
                {
                    switchAccountListener.logoutSuccess();
                }
            }
            @Override
            public void onExit(int code, String result)
            {
                // Only code 8 reaches the stored exit listener; other exit codes are ignored.
                if(code==8)
                {
                    exitListener.exitSuccess();
                }
            }
        });
    }

    /*
     * 使用有返回的登录用户信息(code, uid, token)进行账号验证
     */
    private void sendLoginSuccessReq(String token, String uid, String cUid)
    {
        // Without a login listener, nothing is verified or reported.
        if (loginListener != null)
        {
            JSONObject extraData = new JSONObject();
            try
            {
                // The channel uid travels as JSON in pdata, e.g. cUid "123" gives {"c_uid":"123"}.
                extraData.put("c_uid", cUid);
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
            // 先设置发送给游戏服务器验证的参数
            GameUPlatformUser platformUser = new GameUPlatformUser(platformContext);
            platformUser.setPtoken(token);
            platformUser.setPuid(uid);
            platformUser.setPdata(extraData.toString());
            // The base class's loginVerifyToken checks the token with the game side and reports
            // the result to loginListener.
            loginVerifyToken(platformContext, platformUser, loginListener);
        }
    }
    private void sendXyData(GameUGameData gameData, final int type)
    {
        // The creation time may carry a fraction, e.g. "12345.67" is split at the dot and gives
        // 12345. A null, empty or unparsable value leaves time at 0.
        String creatTime=gameData.getRoleCTime();
        long time=0;
        if(creatTime!=null&&!creatTime.isEmpty())
        {
            try
            {
                time=creatTime.contains(".")?Long.parseLong(creatTime.split("\\.")[0]):Long.parseLong(creatTime);
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        UserExtraData xcyData=new UserExtraData();
        xcyData.setRoleLevel(gameData.getRoleLevel()+"");
        xcyData.setRoleName(gameData.getRoleName());
        int serverID=0;
        try
        {
            // A zone id that is not an integer, e.g. "s1", leaves serverID at 0 and the rest of
            // the data is still submitted.
            serverID=Integer.parseInt(gameData.getZoneId());
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        xcyData.setServerID(serverID);
        xcyData.setRoleID(gameData.getRoleId());
        xcyData.setServerName(gameData.getZoneName());
        xcyData.setRolePartyName(gameData.getPartyName());
        // The type is 2, 3 or 4 as mapped in reportData.
        xcyData.setDataType(type);
        xcyData.setCreateRoleTime(time);

        _65User.getInstance().submitExtraData(xcyData);
    }
    public static void writeLog(String s)
    {
        LoggerU.i("xuyang:"+s);
    }
/*******************************************************************************平台通知接口***************************************************************************/
    @Override
    public void exit(Context context, final GameUExitListener exitListener)
    {
        // Kept for the onExit callback, which fires only after _65User finishes its exit flow.
        this.exitListener=exitListener;
        _65User.getInstance().exit();
    }
    @Override
    public void initPlatform(Context context, final GameUInitListener platformListener)
    {
        // Both fields are static, so a second instance would replace the listener and context used
        // by the shared callbacks.
        this.initListener=platformListener;
        this.mcontext=context;
        GameUParams params=GameUSDK.getInstance().getParams();
        // Without params, the method logs and returns without calling initSuccess or initFail.
        if(params==null)
        {
            LoggerU.e("未配置appid/appkey，请检查");
            return ;
        }
        island=params.getInt("island");
        appId=params.getString("APPID");
        appKey=params.getString("APPKEY");
        String platformId = GameUSDK.getInstance().getPlatformId();
        writeLog("MT_APPID:"+appId+",MT_GAMENAME:"+appKey+",PID:"+platformId);
        // switchAccountListener is a base-class field and must be set on GameUSDK before init.
        // When it is missing, initFail is reported, _65User.switchLogin is called, and initData
        // never runs.
        switchAccountListener = GameUSDK.getInstance().getSwitchAccountListener();
        if(switchAccountListener==null)
        {
            Log.e("GameUSDK","[init] failed,请在init接口前设置切换账号回调，参考： GameUSDK.getInstance().setSwitchAccountListener()");
            this.initListener.initFail(-1,"请在init接口前设置切换帐号回调，详见文档");
            _65User.getInstance().switchLogin();
            return ;
        }
        // The context must be an Activity; anything else throws ClassCastException here.
        initData((Activity)context);
        // initSuccess is called here only when isInitSuccess is true; otherwise it comes from
        // onInitResult.
        if(isInitSuccess)
        {
            initListener.initSuccess();

        }
    }

    public void isPermissonOK()
    {
        //检查sdk版本是否大于当前sdk版本,大于走检测操作不大于走原来的操作
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            // The request is made only when the permission is not yet granted, and the answer
            // arrives in onRequestPermissionResult with code 1.
            if (ContextCompat.checkSelfPermission(platformContext, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions((Activity) platformContext, new String[]{Manifest.permission.READ_PHONE_STATE}, READ_PHONE_STATE_REQUEST_CODE);
            }
        }
    }
    public void showToast(String text)
    {
        Toast.makeText(platformContext,text,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void loginPlatform(Context context, final GameULoginListener platformListener)
    {
        this.loginListener=platformListener;
        writeLog("开始登录");
        // The result comes back through onLoginResult, which needs loginListener to be set just
        // above.
        _65User.getInstance().login();

    }

    @Override
    protected void loginSuccess(String token, GameULoginListener platformListener)
    {
        // The base class records the login first; the payExtData logging afterwards has no effect
        // on the result.
        super.loginSuccess(token, platformListener);

        try {
            writeLog(" set payExtData:"+payExtData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void logout(Context context, GameULogoutListener platformListener)
    {
        writeLog("start logout");
        // The base logout runs before the SDK logout. A logout result with code 8 is delivered to
        // switchAccountListener.logoutSuccess.
        super.logout(context, platformListener);
        this.logoutListener=platformListener;
        _65User.getInstance().logout();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Each lifecycle forwarder skips the _65SDK call when platformContext is null and
        // otherwise casts it to Activity.
        if (platformContext != null) {
            _65SDK.getInstance().onActivityResult(requestCode, resultCode, data, (Activity)platformContext);
        }
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        if (platformContext != null) {
            _65SDK.getInstance().onConfigurationChanged(newConfig, (Activity)platformContext);
        }
    }
    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState)
    {
        writeLog("onCreate");
        super.onCreate(activity, savedInstanceState);
        _65SDK.getInstance().onCreate(savedInstanceState, activity);

    }
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (platformContext != null) {
            _65SDK.getInstance().onDestroy((Activity)platformContext);
        }
    }
    @Override
    public void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        if (platformContext != null) {
            _65SDK.getInstance().onNewIntent(intent, (Activity)platformContext);
        }
    }
    @Override
    public void onPause()
    {
        super.onPause();
        if (platformContext != null) {
            _65SDK.getInstance().onPause((Activity)platformContext);
            // The floating window is hidden while paused and shown again in onResume.
            _65User.getInstance().hideSdkFloatWindow();
        }
    }
    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionResult(requestCode, permissions, grantResults);
        if (platformContext != null) {
            _65SDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    @Override
    public void onRestart()
    {
        super.onRestart();
        if (platformContext != null) {
            _65SDK.getInstance().onRestart((Activity)platformContext);
        }
    }
    @Override
    public void onResume()
    {
        super.onResume();
        if (platformContext != null) {
            // _65SDK.onResume is forwarded only once a login has set puid, but the floating window
            // is shown either way.
            if (puid != null&&!puid.isEmpty()) {
                _65SDK.getInstance().onResume((Activity)platformContext);

            }
            _65User.getInstance().showSdkFloatWindow();
        }
    }
    @Override
    public void onStart()
    {
        super.onStart();
        if (platformContext != null) {
            _65SDK.getInstance().onStart((Activity)platformContext);
        }
    }
    @Override
    public void onStop()
    {
        super.onStop();
        if (platformContext != null) {
            _65SDK.getInstance().onStop((Activity)platformContext);
        }

    }
    @Override
    public void payPlatform(final Context context, final GameUOrder platformOrder, String orderId, final String paydata, final GameUPayListener platformListener)
    {
    	this.payListener=platformListener;
        writeLog("PlatformSDK 开始支付");
        writeLog("paydata: "+paydata);
        try
        {
            // paydata must be JSON holding a nested "paydata" object. When that object is absent,
            // cpdata is null, the toString call throws, and the catch below shows the retry toast.
            JSONObject json= new JSONObject(paydata);
            final JSONObject cpdata=json.optJSONObject("paydata");
            writeLog("GoodsInfo: "+cpdata.toString());
            // The try/catch covers only parsing, because the runnable runs later on the main
            // thread.
            _65SDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    String serverName=cpdata.optString("serverName","");
                    String roleName=cpdata.optString("roleName","");
                    // An empty or missing serverName/roleName falls back to the order, e.g.
                    // {"serverName":""} uses platformOrder.getServerName().
                    String sn=serverName.isEmpty()?platformOrder.getServerName():serverName;
                    String rn=roleName.isEmpty()?platformOrder.getRoleName():roleName;
                    PayParams payParams = new PayParams();
                    payParams.setAppName(cpdata.optString("appName"));
                    // Missing numeric fields default to 0, except roleLevel, which defaults to 1.
                    payParams.setBuyNum(cpdata.optInt("buyNum",0));
                    payParams.setCoinNum(cpdata.optInt("coinNum",0));
                    payParams.setExtension(cpdata.optString("extension"));
                    payParams.setPrice(cpdata.optInt("price",0));
                    payParams.setProductName(cpdata.optString("productName"));
                    payParams.setProductDesc(cpdata.optString("productDesc"));
                    payParams.setRoleId(cpdata.optString("roleId"));
                    payParams.setRoleLevel(cpdata.optInt("roleLevel",1));
                    payParams.setRoleName(rn);
                    payParams.setServerId(cpdata.optString("serverId"));
                    payParams.setServerName(sn);
                    payParams.setVip(cpdata.optString("vip"));
                    payParams.setProductId(cpdata.optString("productId"));
                    payParams.setRatio(cpdata.optInt("ratio", 0));
                    payParams.setOrderID(cpdata.optString("orderID"));
                    _65Pay.getInstance().pay(payParams);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.toast(context, "下单异常！请重试");
        }

    }

    @Override
    public void performFeature(int iTag, GameUGoPageListener callback){
        super.performFeature(iTag,callback);
        LoggerU.e( "performFeature 支持类型：" + iTag);
        switch (iTag){
            // Only feature tag 3 is handled, and it opens the channel game center; every other tag
            // is only logged.
            case 3:
                _65User.getInstance().goToChannelGameCenter((Activity) platformContext);
                break;
            default:
                LoggerU.e( "performFeature 暂不支持类型：" + iTag);
                break;
        }
    }

    @Override
    public void reportData(GameUGameData gameData)
    {
        super.reportData(gameData);
        writeLog("start reportData"+gameData.toString());
        // Only data types 1002, 1003 and 1004 are forwarded, mapped to 2, 3 and 4; all other types
        // are logged and dropped.
        if(gameData.getDataType()==1003||gameData.getDataType()==1002||gameData.getDataType()==1004)
        {
            // The last accepted role data is kept in a static field.
            mGameData=gameData;
            int type=0;
            switch (gameData.getDataType())
            {
                case 1003:
                    type=3;
                    // 将角色信息写入支付扩展参数
                    try
                    {
                        JSONObject jsonObject;
                        // Existing payExtData keys are kept and the role fields are merged in,
                        // e.g. {"a":1} becomes {"a":1,"roleName":...,"serverName":...,"vip":...}.
                        // If payExtData is not valid JSON, the exception is caught, payExtData
                        // stays unchanged, and sendXyData still runs.
                        if (payExtData.isEmpty())
                        {
                             jsonObject = new JSONObject();
                        } else
                        {
                           jsonObject = new JSONObject(payExtData);
                        }
                        jsonObject.put("roleName",gameData.getRoleName());
                        jsonObject.put("serverName",gameData.getZoneName());
                        jsonObject.put("vip",gameData.getVipLevel());
                        payExtData=jsonObject.toString();
                        writeLog("set payExtData:"+payExtData);

                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                    break;
                case 1002:
                    type=2;
                    break;
                case 1004:
                    type=4;
                    break;
                default:
                    break;
            }
            sendXyData(gameData,type);
        }
        else
        {
            writeLog("data type :"+ gameData.getDataType() +",ignore!");
        }
    }

    @Override
    public void showFXRealNameView()
    {
        writeLog("showFXRealNameView");
        // Delegates to the base class's anti-addiction query, using platformContext and the stored
        // real-name listener.
        queryAntiAddiction(platformContext, realNameListener);

    }
}
