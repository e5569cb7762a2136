/*
 * Runs gameLogin end to end through the bridge, the channel, HttpReqWrapper and a local game
 * server that the class starts once. Before each test the YSDKApi accounts are reset, the activity
 * is built, the channel is initialised and any earlier third-party login is signed out, so every
 * test starts with nothing cached. Results are judged by the answer the script gets, the YSDK call
 * log and the server data that the channel logs under thr_yyb.
 */
package com.selletia.sdk.impl;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.phoneu.gameserver.GameServer;
import com.phoneu.gamesdk.bridge.FYJavaJsBridge;
import com.phoneu.gamesdk.constants.ParamKey;
import com.sun.net.httpserver.HttpServer;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.PersonInfo;

import org.cocos2d.NewProject.AppActivity;
import org.cocos2d.NewProject.GameScript;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** Login through the bridge, the real channel, the real HTTP client and the game server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * gameLogin arguments; logins with QQ expect the server to see type 1 and the one with WX type
     * 2, as assertServerChecked checks.
     */
    private static final String QQ = "{\"thirdloginType\":101}";
    private static final String WX = "{\"thirdloginType\":102}";
    private static HttpServer server;
    private PersonInfo qqPlayer;
    private PersonInfo wxPlayer;

    @BeforeClass
    public static void startServer() throws Exception {
        server = GameServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    @Before
    public void startGame() throws Exception {
        // YSDKApi keeps accounts in static state and one test removes the QQ account, so each test
        // sets both again here.
        qqPlayer = GameScript.account(ePlatform.QQ, "qq player", "qq-open-id");
        wxPlayer = GameScript.account(ePlatform.WX, "wx player", "wx-open-id");
        Robolectric.buildActivity(AppActivity.class).setup();
        GameScript.call(ParamKey.SDK_INIT, "");
        // Signs out any login a previous test left cached in the channel; the log clear after it
        // means assertions see only the test's own calls.
        GameScript.call(ParamKey.THIRD_LOGOUT, "{}");
        ShadowLog.clear();
    }

    @Test
    public void secondLoginOfTheSameTypeAnswersFromTheCache() throws Exception {
        GameScript.call(ParamKey.GAME_LOGIN, QQ);
        ShadowLog.clear();
        // The log was cleared after the first login, so the empty YSDK log proves the second QQ
        // login made no YSDK call and still answered the same player.
        assertLoggedIn(qqPlayer, GameScript.call(ParamKey.GAME_LOGIN, QQ));
        assertEquals(List.of(), GameScript.logs(YSDKApi.TAG));
        // The cached login still reaches the server, because its data line is logged after the
        // clear, with the QQ appId and type 1.
        assertServerChecked("1100000001", "1");
    }

    @Test
    public void loginOfTheOtherTypeSignsInAnew() throws Exception {
        GameScript.call(ParamKey.GAME_LOGIN, QQ);
        ShadowLog.clear();
        assertLoggedIn(wxPlayer, GameScript.call(ParamKey.GAME_LOGIN, WX));
        // Switching to WX first logs out the QQ session, then signs in and queries on WX; the
        // server sees the WeChat appId and type 2.
        assertEquals(List.of("logout", "login WX", "queryUserInfo WX"), GameScript.logs(YSDKApi.TAG));
        assertServerChecked("wx0000000000000001", "2");
    }

    @Test
    public void failedLoginsAnswerFailure() throws Exception {
        // Text that is not JSON gets the same failure answer as the sign-in failures below.
        assertLoginFailed(GameScript.call(ParamKey.GAME_LOGIN, "not json"));

        // With no QQ account, YSDKApi's login notifies FLAG_LOGIN_FAILED.
        YSDKApi.setAccount(ePlatform.QQ, null);
        assertLoginFailed(GameScript.call(ParamKey.GAME_LOGIN, QQ));

        // signed out between the login and the profile query: no persons
        int before = GameScript.scripts().size();
        // Called without idling, so logout runs after YSDKApi has signed in but before its posted
        // login notification reaches the channel. The query that follows then finds no signed-in
        // platform and answers no persons; before lets answer pick this call's script.
        FYJavaJsBridge.callSDK(ParamKey.GAME_LOGIN, WX);
        YSDKApi.logout();
        assertLoginFailed(GameScript.answer(ParamKey.GAME_LOGIN, before));
    }

    @Test
    public void refusedOrUnreachableServerCheckAnswersFailure() throws Exception {
        GameScript.call(ParamKey.GAME_LOGIN, QQ);
        // Blanks the value the channel stores under accesstoken after the first login, so the
        // cached second login's server check is refused.
        SharePreUtil.putString(RuntimeEnvironment.getApplication(), "accesstoken", "");
        assertLoginFailed(GameScript.call(ParamKey.GAME_LOGIN, QQ));

        // With the server stopped, the POST cannot connect, which must also answer failure.
        server.stop(0);
        try {
            assertLoginFailed(GameScript.call(ParamKey.GAME_LOGIN, QQ));
        } finally {
            // Restarted in finally because the server is shared by the class and stopServer stops
            // it again afterwards.
            server = GameServer.start();
        }
    }

    @Test
    public void firstQqLoginIsCheckedByTheServerAndThirdLogoutClearsIt() throws Exception {
        assertLoggedIn(qqPlayer, GameScript.call(ParamKey.GAME_LOGIN, QQ));
        assertServerChecked("1100000001", "1");
        JSONObject logout = GameScript.call(ParamKey.THIRD_LOGOUT, "{}");
        assertEquals(0, logout.getIntValue("code"));
        // The log holds only this test's calls: one real sign-in with its profile query, then
        // thirdLogout's YSDK logout.
        assertEquals(List.of("login QQ", "queryUserInfo QQ", "logout"), GameScript.logs(YSDKApi.TAG));
        ShadowLog.clear();
        // After thirdLogout nothing is cached, so this login signs in and queries again instead of
        // answering silently.
        assertLoggedIn(qqPlayer, GameScript.call(ParamKey.GAME_LOGIN, QQ));
        assertEquals(List.of("login QQ", "queryUserInfo QQ"), GameScript.logs(YSDKApi.TAG));
    }

    /**
     * player is the account YSDKApi signs in with, so matching its nickname, open id and middle
     * picture shows the answer came from that sign-in.
     */
    private static void assertLoggedIn(PersonInfo player, JSONObject answer) {
        assertEquals(0, answer.getIntValue("code"));
        JSONObject data = answer.getJSONObject("data");
        assertEquals("thirdLogin", data.getString("loginTypeTag"));
        assertEquals(player.nickName, data.getString("nickname"));
        assertEquals(10007, data.getIntValue("channelId"));
        assertEquals(player.openId, data.getString("userID"));
        assertEquals(player.pictureMiddle, data.getString("icon"));
    }

    /**
     * Every login failure answers code 1 with the same message text, whatever the cause.
     */
    private static void assertLoginFailed(JSONObject answer) {
        assertEquals(1, answer.getIntValue("code"));
        assertEquals("应用宝登录失败", answer.getString("data"));
    }

    /** The channel logs the data of the server's answer, which repeats what the server checked. */
    private static void assertServerChecked(String appId, String type) {
        // Takes the first thr_yyb line holding "data= " and parses the JSON after it (6 is that
        // marker's length). With no such line it parses {}, and the appId check fails on null.
        String line = GameScript.logs("thr_yyb").stream().filter(log -> log.contains("data= ")).findFirst().orElse("data= {}");
        JSONObject checked = JSONObject.parseObject(line.substring(line.indexOf("data= ") + 6));
        assertEquals(appId, checked.getString("appId"));
        assertEquals(type, checked.getString("type"));
    }
}
