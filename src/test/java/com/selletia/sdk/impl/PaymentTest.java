/*
 * Checks the shiharau path through the bridge and the channel. Before each test the static pay
 * answer is reset to unpaid, the activity is built and the channel is initialised. Tests then read
 * the answer's code and message text and the buyGoods line that YSDKApi logs. A separate test
 * files a crash report to see the extras that the channel's Bugly listener supplies.
 */
package com.selletia.sdk.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.phoneu.gamesdk.constants.ParamKey;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.pay.PayRet;

import org.cocos2d.NewProject.AppActivity;
import org.cocos2d.NewProject.GameScript;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Payment and crash extras through the bridge, the real channel and the YSDK stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    /** itemName is "元宝" in Base64. */
    private static final String ITEM = "{\"itemPrice\":1.25,\"orderNo\":\"order-1\",\"itemName\":\"5YWD5a6d\"}";

    @Before
    public void startGame() throws Exception {
        YSDKApi.setPayAnswer(null);
        Robolectric.buildActivity(AppActivity.class).setup();
        GameScript.call(ParamKey.SDK_INIT, "");
    }

    @Test
    public void buyGoodsGetsTheItemAndThePictureAndAnswersUnpaid() throws Exception {
        // With no pay answer set, YSDKApi answers payState 1, which the channel reports as
        // failure.
        assertAnswer(1, "支付失败", GameScript.call(ParamKey.SHIHARAU, ITEM));
        // The logged line shows itemPrice 1.25 arriving as price 12, the Base64 name decoded into
        // both name and desc, and a 48x32 picture.
        assertTrue(GameScript.logs(YSDKApi.TAG).contains("buyGoods zoneId=1 id=order-1 name=元宝 desc=元宝"
                + " price=12 num=1 midasAppkey=midas-placeholder-key picture=48x32"));
    }

    @Test
    public void payAnswers() throws Exception {
        assertAnswer(0, "支付成功", pay(0, 0));
        // ret 1 with flag 3100 gives the login-expired text, while another flag such as 4001 gives
        // the generic YSDK failure text.
        assertAnswer(1, "支付失败，登录过期", pay(1, 3100));
        assertAnswer(1, "应用宝支付失败", pay(1, 4001));
        // The pay answer from the line above is still set, yet an argument with only orderNo
        // answers the plain failure text, not the YSDK one.
        assertAnswer(1, "支付失败", GameScript.call(ParamKey.SHIHARAU, "{\"orderNo\":\"order-2\"}"));
    }

    @Test
    public void crashReportCarriesTheDateAndNoExtraData() {
        String report = YSDKApi.reportCrash(new IllegalStateException("crash"));
        // The channel's crash message must contain today's date as yyyy-MM-dd, and its extra data
        // must be an empty array.
        assertTrue(report, report.contains("bugly on " + new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
        assertTrue(report, report.endsWith("extra data: 0 bytes"));
    }

    /**
     * Sets what YSDKApi's next buyGoods answers, then pays ITEM; the answer stays set for later
     * payments in the same test.
     */
    private static JSONObject pay(int ret, int flag) throws Exception {
        PayRet answer = new PayRet();
        answer.ret = ret;
        answer.flag = flag;
        YSDKApi.setPayAnswer(answer);
        return GameScript.call(ParamKey.SHIHARAU, ITEM);
    }

    private static void assertAnswer(int code, String message, JSONObject answer) {
        assertEquals(code, answer.getIntValue("code"));
        assertEquals(message, answer.getString("data"));
    }
}
