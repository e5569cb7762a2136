/*
 * Runs AppActivity under Robolectric and checks two things: that sdkInit and certification answer
 * the script with the expected code and data, and that each forwarded life-cycle step reaches
 * YSDKApi in order, which the YSDK log records.
 */
package org.cocos2d.NewProject;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.phoneu.gamesdk.constants.ParamKey;
import com.tencent.ysdk.api.YSDKApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Test
    public void initAndCertificationAnswerTheScript() throws Exception {
        Robolectric.buildActivity(AppActivity.class).setup();
        JSONObject init = GameScript.call(ParamKey.SDK_INIT, "");
        assertEquals(0, init.getIntValue("code"));
        assertEquals("init succ", init.getString("data"));

        // Certification answers code 1 with data result 1, age 0 and isRealName false.
        JSONObject certification = GameScript.call(ParamKey.CERTIFICATION, "{}");
        assertEquals(1, certification.getIntValue("code"));
        JSONObject data = certification.getJSONObject("data");
        assertEquals(1, data.getIntValue("result"));
        assertEquals(0, data.getIntValue("age"));
        assertEquals(false, data.getBoolean("isRealName"));
    }

    @Test
    public void lifeCycleReachesYsdk() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        // The start step in this chain leaves no entry in the expected log, while restart and the
        // two resumes do.
        controller.pause().stop().restart().start().resume();
        controller.newIntent(new Intent("wakeup"));
        Activity activity = controller.get();
        Intent request = new Intent("pay");
        // receiveResult delivers the result for request code 7 through
        // AppActivity.onActivityResult, so the log shows requestCode=7 and resultCode=-1, the
        // value of RESULT_OK.
        activity.startActivityForResult(request, 7);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent());
        controller.pause().stop().destroy();

        assertEquals(List.of("onResume", "onPause", "onStop", "onRestart", "onResume",
                "handleIntent Intent { act=wakeup }", "onActivityResult requestCode=7 resultCode=-1",
                "onPause", "onStop", "onDestroy"), GameScript.logs(YSDKApi.TAG));
    }
}
