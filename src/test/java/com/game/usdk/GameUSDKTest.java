package com.game.usdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;

import com._65.sdk.I65SDKListener;
import com._65.sdk._65SDK;
import com._65.sdk.plugin._65Pay;
import com._65.sdk.plugin._65User;
import com.game.usdk.listener.*;
import com.game.usdk.model.GameUGameData;
import com.game.usdk.model.GameUOrder;
import com.game.usdk.model.GameUParams;
import com.game.usdk.platform.XuyangPlatformSDK;

import gameserver.GameServer;

import java.lang.reflect.Proxy;
import java.util.*;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Each job run as a game calls GameUSDK, against the channel and game-server stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class GameUSDKTest
{
    /**
     * One interface combining every callback role, so a single proxy can be passed as the init,
     * login, pay, exit and switch-account listener.
     */
    interface Listener extends GameUInitListener, GameULoginListener, GameUPayListener, GameUExitListener, GameUSwitchAccountListener
    {
    }

    /**
     * Static because JUnit makes a new test object for each test, and the server should start only
     * once per run.
     */
    static String serverUrl;
    final GameUSDK sdk = GameUSDK.getInstance();
    final List<String> calls = new ArrayList<>();
    /**
     * Records the method name plus its arguments as Arrays.toString gives them: loginFail(1001,
     * "ptoken is empty") becomes "loginFail [1001, ptoken is empty]", and a call without arguments
     * such as initSuccess is just its name.
     */
    final Listener listener = (Listener) Proxy.newProxyInstance(Listener.class.getClassLoader(), new Class<?>[] {Listener.class},
            (proxy, method, args) -> calls.add(method.getName() + (args == null ? "" : " " + Arrays.toString(args))));
    Activity activity;
    I65SDKListener channelListener;

    /**
     * The order matters: the switch listener is set before init because init fails without it, and
     * the channel listener is read only after idle has let init finish registering it.
     */
    @Before
    public void startGame() throws Exception
    {
        if (serverUrl == null)
        {
            serverUrl = GameServer.start();
        }
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        _65Pay.getInstance().setPaid(false);
        sdk.setSwitchAccountListener(listener);
        init(serverUrl);
        idle();
        channelListener = _65SDK.getInstance().getSDKListener();
    }

    /**
     * Only APPID and SERVER_URL are given; every call builds a new adapter inside GameUSDK.
     */
    void init(String url)
    {
        Map<String, String> params = new HashMap<>();
        params.put("APPID", "app");
        params.put("SERVER_URL", url);
        sdk.init(activity, new GameUParams(params), listener);
    }

    /**
     * Runs every task queued on the main looper, including answers that post has handed over from
     * its worker threads.
     */
    static void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Checks up to 100 times, 50 ms apart, which is about five seconds, draining the main looper
     * each time so server answers get delivered; the final assert fails the test if the condition
     * never held.
     */
    static void await(Callable<Boolean> condition) throws Exception
    {
        for (int i = 0; i < 100 && !condition.call(); i++)
        {
            Thread.sleep(50);
            idle();
        }
        assertTrue(condition.call());
    }

    /**
     * Matches on a prefix because arguments such as an exception message or a server token vary
     * from run to run.
     */
    void awaitCall(String prefix) throws Exception
    {
        await(() -> calls.stream().anyMatch(call -> call.startsWith(prefix)));
    }

    /** What reached the channel stand-in, a line a call. */
    static String channel()
    {
        // Joins the messages logged under the 65SDK tag, one per line, in the order they were
        // logged.
        return ShadowLog.getLogsForTag("65SDK").stream().map(item -> item.msg).collect(Collectors.joining("\n"));
    }

    @Test
    public void initReadsTheConfigAndReportsTheChannelsSuccess()
    {
        assertEquals(Arrays.asList("initSuccess"), calls);
        assertTrue(channel().contains("init[" + activity));
        // config_sdk.properties overrides the APPID handed in the params
        assertEquals("65001", ReflectionHelpers.getStaticField(XuyangPlatformSDK.class, "appId"));
    }

    @Test
    public void initFailsWithoutSwitchListenerWithoutParamsOrOnAChannelError()
    {
        // Without a switch listener, the first call must be the init failure; the channel is still
        // expected to have received switchLogin.
        calls.clear();
        sdk.setSwitchAccountListener(null);
        init(serverUrl);
        assertEquals("initFail [-1, 请在init接口前设置切换帐号回调，详见文档]", calls.get(0));
        assertTrue(channel().contains("switchLogin"));
        idle();
        calls.clear();
        sdk.setSwitchAccountListener(listener);
        // Null params give no callback at all, only an error logged under the GameUSDK tag; the
        // following init restores params for the later steps.
        sdk.init(activity, null, listener);
        idle();
        assertTrue(calls.isEmpty());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("GameUSDK");
        assertEquals("未配置appid/appkey，请检查", logs.get(logs.size() - 1).msg);
        init(serverUrl);
        idle();
        calls.clear();
        // Init result code 2 from the channel must turn into an init failure with code -1.
        _65SDK.getInstance().getSDKListener().onInitResult(2, "");
        idle();
        assertEquals(Arrays.asList("initFail [-1, 初始化失败]"), calls);
    }

    @Test
    public void loginIsCheckedByTheGameServer() throws Exception
    {
        // Completes only after the server's answer is delivered, hence the wait.
        sdk.login(activity, listener);
        // the stand-in server's token starts with the puid posted to it
        awaitCall("loginSuccess [u");
    }

    @Test
    public void loginFailsOnAChannelErrorOrARefusedToken() throws Exception
    {
        sdk.login(activity, listener);
        calls.clear();
        // Channel login code 5 fails at once with -1, before anything is posted.
        channelListener.onLoginResult(5, "");
        assertEquals(Arrays.asList("loginFail [-1, 登录失败]"), calls);
        calls.clear();
        // A result that is not JSON must produce no callback, and the second, which has a uid but
        // no token, is refused by the server; so exactly one failure, the server's 1001, is
        // expected.
        channelListener.onLoginResult(4, "not json");
        channelListener.onLoginResult(4, "{\"s_uid\":\"u\"}");
        awaitCall("loginFail");
        assertEquals(Arrays.asList("loginFail [1001, ptoken is empty]"), calls);
    }

    @Test
    public void logoutReportsToTheSwitchAccountListener()
    {
        calls.clear();
        // Channel logout code 9 and the SDK's own logout together must give exactly one
        // logoutSuccess.
        channelListener.onLogoutResult(9, "");
        sdk.logout(activity, null);
        idle();
        assertEquals(Arrays.asList("logoutSuccess"), calls);
        assertTrue(channel().contains("logout[]"));
    }

    @Test
    public void accountSwitchReportsALogout()
    {
        calls.clear();
        // Switch code 34 followed by the channel's switchLogin must read to the game as one
        // logout.
        channelListener.onSwitchAccount(34, "");
        _65User.getInstance().switchLogin();
        idle();
        assertEquals(Arrays.asList("logoutSuccess"), calls);
    }

    /**
     * Only price, role name and server name are set; the other fields stay null.
     */
    static GameUOrder order()
    {
        GameUOrder order = new GameUOrder();
        order.setPrice(600);
        order.setRoleName("Hero");
        order.setServerName("Zone9");
        return order;
    }

    /**
     * The empty role name tests the fall-back to the order's name in the next payment.
     */
    static GameUGameData role(int dataType, String zoneId, String roleCTime)
    {
        GameUGameData role = new GameUGameData();
        role.setDataType(dataType);
        role.setZoneId(zoneId);
        role.setRoleCTime(roleCTime);
        role.setRoleName("");
        role.setZoneName("S1");
        role.setVipLevel("3");
        return role;
    }

    static void assertSubmitted(String serverId, int dataType, String createRoleTime)
    {
        // The expected text follows UserExtraData's toString; roleID and rolePartyName are null
        // because role() never sets them, and the full channel text is the failure message.
        assertTrue(channel(), channel().contains("serverID=" + serverId + ", roleID=null, serverName=S1, rolePartyName=null, dataType=" + dataType + ", createRoleTime=" + createRoleTime + "}"));
    }

    @Test
    public void payPlacesTheOrderThenPaysThroughTheChannel() throws Exception
    {
        sdk.pay(activity, order(), listener);
        awaitCall("payFail");
        assertEquals("payFail [-1, 支付失败]", calls.get(calls.size() - 1));
        // The channel must have received the order's fields, a default role level of 1 and the
        // server's order id, 36 characters of hex digits and dashes.
        assertTrue(channel(), channel().matches("(?s).*pay\\[\\{.*price=600, .*roleLevel=1, roleName=Hero, .*serverName=Zone9, .*orderID=[0-9a-f-]{36}\\}\\].*"));
        _65Pay.getInstance().setPaid(true);
        sdk.pay(activity, order(), listener);
        awaitCall("paySuccess");
    }

    @Test
    public void payFailsWithoutPaydataOrWithoutServer() throws Exception
    {
        // Calling the channel payment directly with "{}" as paydata must show the order-error
        // toast.
        new XuyangPlatformSDK(activity).payPlatform(activity, order(), "1", "{}", listener);
        assertEquals("下单异常！请重试", ShadowToast.getTextOfLatestToast());
        // Nothing listens on port 1, so the order request fails with a ConnectException and
        // payFail carries -1 with the exception text; the next test's init restores the real
        // server URL.
        init("http://127.0.0.1:1/");
        sdk.pay(activity, order(), listener);
        awaitCall("payFail [-1, java.net.ConnectException");
    }

    @Test
    public void roleReportsReachTheChannelAndTheNextOrder() throws Exception
    {
        // "1500.75" checks that a fractional creation time is cut to 1500.
        sdk.reportData(role(1002, "5", "1500.75"));
        sdk.reportData(role(1003, "5", "1500"));
        sdk.reportData(role(1004, "5", "1500"));
        assertSubmitted("5", 2, "1500");
        assertSubmitted("5", 3, "1500");
        assertSubmitted("5", 4, "1500");
        sdk.pay(activity, order(), listener);
        awaitCall("payFail");
        // the role's empty name falls back to the order's; its zone name and vip go with the order
        assertTrue(channel(), channel().matches("(?s).*roleName=Hero, .*serverName=S1, vip=3,.*"));
    }

    @Test
    public void otherReportTypesAreIgnoredAndBadNumbersBecomeZero()
    {
        // Type 1001 must not reach the channel at all.
        sdk.reportData(role(1001, "5", "1500"));
        assertFalse(channel().contains("submitExtraData"));
        // A zone that is not a number must become server ID 0.
        sdk.reportData(role(1002, "zone", "1500"));
        assertSubmitted("0", 2, "1500");
        // Empty and non-numeric creation times must both become 0.
        sdk.reportData(role(1004, "5", ""));
        assertSubmitted("5", 4, "0");
        sdk.reportData(role(1004, "6", "soon"));
        assertSubmitted("6", 4, "0");
    }

    @Test
    public void exitReportsTheChannelsExit()
    {
        calls.clear();
        sdk.exit(activity, listener);
        idle();
        assertEquals(Arrays.asList("exitSuccess"), calls);
    }

    @Test
    public void featureThreeOpensTheChannelGameCenter()
    {
        // Only tag 3 may open the game center; 4 must leave the channel untouched.
        sdk.performFeature(4, null);
        assertFalse(channel().contains("goToChannelGameCenter"));
        sdk.performFeature(3, null);
        assertTrue(channel().contains("goToChannelGameCenter[" + activity + "]"));
    }

    @Test
    public void realNameViewShowsTheServersAnswerForTheLoggedInUser() throws Exception
    {
        sdk.login(activity, listener);
        // The real-name query needs an accepted login, as it posts the remembered puid.
        awaitCall("loginSuccess");
        sdk.showFXRealNameView();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().matches(".*: u\\d+"));
    }

    @Test
    public void lifecycleReachesTheChannelAndResumeWaitsForALogin() throws Exception
    {
        // A channel login result that is never checked by the server, so the adapter must still
        // count as logged out.
        channelListener.onLoginResult(4, "{}");
        sdk.onCreate(activity, null);
        sdk.onStart();
        sdk.onRestart();
        sdk.onResume();
        sdk.onPause();
        sdk.onStop();
        sdk.onNewIntent(new Intent());
        sdk.onActivityResult(1, 2, null);
        sdk.onConfigurationChanged(new Configuration());
        sdk.onRequestPermissionResult(1, new String[] {"p"}, new int[] {0});
        sdk.onDestroy();
        String channel = channel();
        // The float window calls come from the lifecycle calls above; onResume is left out of this
        // list on purpose.
        for (String call : "onCreate,onStart,onRestart,onPause,hideSdkFloatWindow,showSdkFloatWindow,onStop,onNewIntent,onActivityResult,onConfigurationChanged,onRequestPermissionsResult".split(","))
        {
            assertTrue(call, channel.contains(call + "["));
        }
        assertTrue(channel.contains("onDestroy[" + activity + "]"));
        // Resume must not reach the channel until a login has been accepted.
        assertFalse(channel.contains("onResume["));
        sdk.login(activity, listener);
        awaitCall("loginSuccess");
        sdk.onResume();
        // After an accepted login, the same resume must reach the channel.
        assertTrue(channel().contains("onResume[" + activity + "]"));
    }

    @Test
    public void adapterAsksForThePhonePermissionShowsToastsAndParsesFloats()
    {
        // The phone-state permission must be requested when it is not granted.
        new XuyangPlatformSDK(activity).isPermissonOK();
        assertArrayEquals(new String[] {Manifest.permission.READ_PHONE_STATE}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Activity granted = Robolectric.buildActivity(Activity.class).setup().get();
        new XuyangPlatformSDK(granted).isPermissonOK();
        // An activity made after the grant must see no request at all.
        assertNull(shadowOf(granted).getLastRequestedPermission());
        new XuyangPlatformSDK(activity).showToast("hi");
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
        // "1e2" parses as 100; malformed, empty and null text must all give the default.
        assertEquals(100f, XuyangPlatformSDK.convertToFloat("1e2", -1f), 0f);
        assertEquals(-1f, XuyangPlatformSDK.convertToFloat("1.5x", -1f), 0f);
        assertEquals(-1f, XuyangPlatformSDK.convertToFloat("", -1f), 0f);
        assertEquals(-1f, XuyangPlatformSDK.convertToFloat(null, -1f), 0f);
    }
}
