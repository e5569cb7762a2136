package com.phoneu.gamesdk.bridge;

import android.app.Activity;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.phoneu.gamesdk.constants.ParamKey;
import com.phoneu.gamesdk.model.FYSDK;
import com.phoneu.gamesdk.model.PhoneuSDK;
import com.phoneu.gamesdk.model.ResultBase;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/** Joins the game script and the channel: calls go in through callSDK, answers go out through callJs. */
public class FYJavaJsBridge {
    private static final String TAG = "FYJavaJsBridge";
    private static Activity activity;
    private static PhoneuSDK sdk;

    public static void init(Activity gameActivity, PhoneuSDK channel) {
        activity = gameActivity;
        sdk = channel;
    }

    /**
     * The game script's one entry (jsb.reflection.callStaticMethod). Runs the channel method that
     * key names on the UI thread; its answer goes back to the script under the same key.
     */
    public static void callSDK(final String key, final String argData) {
        final Activity gameActivity = activity;
        final PhoneuSDK channel = sdk;
        gameActivity.runOnUiThread(() -> {
            FYSDK.Callback callBack = result -> callJs(key, buildResult(result));
            switch (key) {
                case ParamKey.SDK_INIT:
                    channel.sdkInit(gameActivity, argData, callBack);
                    break;
                case ParamKey.GAME_LOGIN:
                    channel.gameLogin(gameActivity, argData, callBack);
                    break;
                case ParamKey.ACCOUNT_LOGOUT:
                    channel.accountLogout(gameActivity, argData, callBack);
                    break;
                case ParamKey.THIRD_LOGOUT:
                    channel.thirdLogout(gameActivity, argData, callBack);
                    break;
                case ParamKey.SHIHARAU:
                    channel.shiharau(gameActivity, argData, callBack);
                    break;
                case ParamKey.EXIT:
                    channel.exit(gameActivity, argData, callBack);
                    break;
                case ParamKey.CERTIFICATION:
                    channel.certification(gameActivity, argData, callBack);
                    break;
                case ParamKey.SUBLOGIN:
                    channel.sublogin(gameActivity, argData, callBack);
                    break;
                default:
                    Log.w(TAG, "no channel method for key " + key);
            }
        });
    }

    /** The JSON text that the game script receives: {"code":..,"data":..}. */
    public static String buildResult(ResultBase result) {
        return JSON.toJSONString(result);
    }

    /** Hands the engine a script that calls the game back with key and the JSON result. */
    public static void callJs(String key, String result) {
        Cocos2dxJavascriptJavaBridge.evalString("FYJsBridge.onResult(\"" + key + "\", " + result + ");");
    }
}
