/*
 * Acts as the script side in tests. call counts the scripts the engine has logged so far, enters
 * callSDK, and answer then idles the main looper until one more script appears. It parses the JSON
 * between the onResult prefix and the closing ");". Scripts are read back from ShadowLog under
 * Cocos2dxJavascriptJavaBridge.TAG, so the counts cover everything logged since the last clear.
 */
package org.cocos2d.NewProject;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.phoneu.gamesdk.bridge.FYJavaJsBridge;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.PersonInfo;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** Plays the game script's part: calls the bridge entry and reads the answer from the engine's next script. */
public class GameScript {

    public static JSONObject call(String key, String argData) throws InterruptedException {
        int before = scripts().size();
        FYJavaJsBridge.callSDK(key, argData);
        return answer(key, before);
    }

    /** Idles the main looper until the engine gets a script after the first before, and parses its result. */
    public static JSONObject answer(String key, int before) throws InterruptedException {
        // Polls every 5 ms for up to 10 s. Each idle runs posted notifications, but an answer that
        // waits on another thread, such as an HTTP request, can need several rounds.
        for (long end = System.currentTimeMillis() + 10000; scripts().size() == before; Thread.sleep(5)) {
            assertTrue("no answer to " + key, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Takes the script at index before, the first new one, so a later script is never mistaken
        // for this answer.
        String script = scripts().get(before);
        String call = "FYJsBridge.onResult(\"" + key + "\", ";
        assertTrue(script, script.startsWith(call) && script.endsWith(");"));
        // For example, FYJsBridge.onResult("sdkInit", {"code":0,"data":"init succ"}); loses its
        // prefix and its last two characters, leaving the JSON object.
        return JSON.parseObject(script.substring(call.length(), script.length() - 2));
    }

    public static List<String> scripts() {
        return logs(Cocos2dxJavascriptJavaBridge.TAG);
    }

    public static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).toList();
    }

    /**
     * pictureMiddle is built from openId, so each account's icon differs and assertLoggedIn can
     * tell the players apart.
     */
    public static PersonInfo account(ePlatform platform, String nickName, String openId) {
        PersonInfo person = new PersonInfo();
        person.nickName = nickName;
        person.openId = openId;
        person.pictureMiddle = "https://example.com/" + openId + ".png";
        YSDKApi.setAccount(platform, person);
        return person;
    }
}
