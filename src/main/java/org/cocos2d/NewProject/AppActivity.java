/*
 * Creates the channel when the activity is created and hands the channel and the activity to the
 * bridge. It then forwards each later life-cycle step to the channel after the framework's own
 * step. argData is empty except for activity results.
 */
package org.cocos2d.NewProject;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.phoneu.gamesdk.bridge.FYJavaJsBridge;
import com.phoneu.gamesdk.model.PhoneuSDK;
import com.selletia.sdk.impl.PhoneuSDKImpl;

/** The game's activity: creates the channel this app ships, hands it to the bridge and forwards its life cycle. */
public class AppActivity extends Activity {
    private PhoneuSDK sdk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sdk = new PhoneuSDKImpl();
        // Must come before any script call: callSDK reads the activity and channel that init
        // stores, and both are null until then.
        FYJavaJsBridge.init(this, sdk);
        sdk.onCreate(this, "");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        sdk.onRestart(this, "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        sdk.onResume(this, "");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        sdk.onNewIntent(this, "", intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sdk.onPause(this, "");
    }

    @Override
    protected void onStop() {
        super.onStop();
        sdk.onStop(this, "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sdk.onDestroy(this, "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Packs both codes as JSON text; for example, request 7 with RESULT_OK gives
        // {"requestCode":7,"resultCode":-1}.
        JSONObject argData = new JSONObject();
        argData.put("requestCode", requestCode);
        argData.put("resultCode", resultCode);
        sdk.onActivityResult(this, argData.toJSONString(), data);
    }
}
