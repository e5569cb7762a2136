package com.selletia.sdk.impl;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.phoneu.gamesdk.model.ResultBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SdkInitTest {

    @Test
    public void initAnswersSuccess() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<ResultBase> answers = new ArrayList<>();
        new PhoneuSDKImpl().sdkInit(activity, "", answers::add);
        assertEquals(1, answers.size());
        assertEquals(0, answers.get(0).code);
        assertEquals("init succ", answers.get(0).data);
    }
}
