package org.cocos2d.NewProject;

import com.phoneu.gameserver.GameServer;
import com.phoneu.gamesdk.constants.ParamKey;
import com.sun.net.httpserver.HttpServer;
import com.tencent.ysdk.framework.common.ePlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start (see README): AppActivity under Robolectric, then the game script's calls through the
 * bridge entry; every log line, the engine's scripts among them, goes to the console. Not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        HttpServer server = GameServer.start();
        GameScript.account(ePlatform.QQ, "player one", "qq-open-id-1");
        Robolectric.buildActivity(AppActivity.class).setup();
        GameScript.call(ParamKey.SDK_INIT, "");
        GameScript.call(ParamKey.CERTIFICATION, "{}");
        GameScript.call(ParamKey.GAME_LOGIN, "{\"thirdloginType\":101}");
        GameScript.call(ParamKey.GAME_LOGIN, "{\"thirdloginType\":101}");
        GameScript.call(ParamKey.THIRD_LOGOUT, "{}");
        GameScript.call(ParamKey.SHIHARAU, "{\"itemPrice\":6,\"orderNo\":\"order-1\",\"itemName\":\"5YWD5a6d\"}");
        server.stop(0);
    }
}
