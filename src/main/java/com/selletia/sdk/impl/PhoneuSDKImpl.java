/*
 * Connects the game's FYSDK account, payment and lifecycle calls to the YSDK library. sdkInit
 * registers this object as YSDK's user and crash listener, so login results arrive later through
 * OnLoginNotify and OnRelationNotify rather than as return values. gameLogin keeps its callback in
 * the static loginCallBack and starts a login on ePlatform.WX or ePlatform.QQ. The user-info reply
 * then leads to getUserInfoFromServer, which posts openid and token to a server and only then
 * answers the game. Login mode, token and last profile are kept through SharePreUtil, so a repeat
 * login with the same mode goes straight to the server check.
 */
package com.selletia.sdk.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.Base64;
import com.phoneu.gamesdk.bridge.FYJavaJsBridge;
import com.phoneu.gamesdk.constants.ParamKey;
import com.phoneu.gamesdk.model.FYSDK;
import com.phoneu.gamesdk.model.PhoneuSDK;
import com.phoneu.gamesdk.model.ResultBase;
import com.phoneu.gamesdk.util.HttpReq;
import com.phoneu.gamesdk.util.HttpReqWrapper;
import com.phoneu.gamesdk.util.PUHWDeviceUtils;
import com.phoneu.sdk_yyb.R;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class PhoneuSDKImpl extends PhoneuSDK implements UserListener, BuglyListener {
    private static final String TAG = "thr_yyb";
    private static final String KEY_ERRFLAG = "key_errFlag";
    private static final String KEY_LOGINDATA = "key_logindata";
    private static final String MODE_QQ_YYB = "101"; // 与登录设置的登录类型一致
    private static final String MODE_WX_YYB = "102";
    public static final String YYB_MIDASAPPKEY_KEY = "yyb.midasappkey";
    /**
     * Shared by gameLogin, initLogin and the YSDK notifications. Each gameLogin overwrites it, so
     * a notification answers whichever login request came last.
     */
    private static FYSDK.Callback loginCallBack = null;
    /**
     * Set only in sdkInit. The notification handlers use it as the Context for preferences and
     * metadata, so sdkInit must run before any login.
     */
    private Activity activity = null;
    /**
     * Written by OnLoginNotify and read by OnRelationNotify, which runs after it in the same
     * login.
     */
    private String access_token;

    @Override
    public void onCreate(Activity activity, String argData) {
        Log.i(TAG, "yyb onCreate");
    }

    @Override
    public void sdkInit(Activity activity, String argData, FYSDK.Callback callBack) {
        Log.i(TAG, "yyb sdk init start");
        // Stored before the listeners are registered, because the notifications need it as soon as
        // YSDK calls back.
        this.activity = activity;
        try {
            YSDKApi.onCreate(activity);
            YSDKApi.setUserListener(this);
            YSDKApi.setBuglyListener(this);
            // Hands YSDK the intent that launched the activity; intents that arrive later go
            // through onNewIntent.
            YSDKApi.handleIntent(activity.getIntent());
            // Success is reported as soon as these calls return without throwing; no YSDK result
            // is awaited.
            callBack.onResult(new ResultBase(0, "init succ"));
            Log.d(TAG, "yyb sdk init succ");
        } catch (Exception e) {
            e.printStackTrace();
            callBack.onResult(new ResultBase(1, "应用宝初始化失败"));
        }
    }

    @Override
    public void gameLogin(Activity activity, String argData, FYSDK.Callback callBack) {
        Log.w(TAG, "login: argData->" + argData);
        try {
            // Stored before any branch runs, because initLogin and the notifications answer
            // through this field rather than through the callBack parameter.
            loginCallBack = callBack;
            // getIntValue yields 0 for a missing key. The resulting "0" matches neither mode, so
            // initLogin starts nothing and answers failure.
            String loginType = String.valueOf(JSON.parseObject(argData).getIntValue("thirdloginType"));
            Log.e(TAG, "yyb gameLogin thirdloginType= " + loginType);
            // SharePreUtil returns "" for a missing key, so a device that never logged in takes
            // the first-login branch.
            String lastMode = SharePreUtil.getString(activity, "loginType"); // 当前储存的登录类型
            String loginData = SharePreUtil.getString(activity, KEY_LOGINDATA); //当前储存的本地账号数据
            // The mode and the profile must both be present; if either is missing, for example
            // after thirdLogout cleared them, a fresh login starts.
            if (TextUtils.isEmpty(lastMode) || TextUtils.isEmpty(loginData)) // 当前未登录需要重新授权登录，第一次显示授权界面
            {
                Log.i(TAG, "yyb login 没有缓存信息，拉取登录，第一次登录");
                initLogin(activity, loginType);
            } else {
                // Example: the cache holds "101" and the request is 101, so the cached profile is
                // reused; a request of 102 logs out and logs in again on the other platform.
                if (!TextUtils.isEmpty(lastMode) && lastMode.equals(loginType)) {
                    Log.i(TAG, "yyb login 二次登录成功时 上次登录和本次登录状态相同");
                    // The keys read here match the PersonInfo fields that OnRelationNotify saved
                    // with JSON.toJSONString.
                    JSONObject loginJobFromTencent = JSON.parseObject(loginData);
                    String picture = loginJobFromTencent.getString("pictureMiddle");
                    Log.i(TAG, "yyb login 二次登录成功时 上次登录和本次登录状态相同 picture= " + picture);
                    // This is the token OnLoginNotify cached, so no new YSDK login takes place on
                    // this path.
                    String accessToken = SharePreUtil.getString(activity, "accesstoken");
                    String openid = loginJobFromTencent.getString("openId");
                    getUserInfoFromServer(openid, accessToken, loginJobFromTencent.getString("nickName"), picture,callBack);
                } else { // 上次登录和本次登录状态不同需要重新授权登录
                    // Ends the session on the old platform before a login on the new one starts.
                    YSDKApi.logout();
                    Log.d(TAG, "上次登录和本次登录状态不同,重新拉取授权");
                    initLogin(activity, loginType);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            callBack.onResult(new ResultBase(1, "应用宝登录失败"));
        }
    }

    /**
     * Maps mode "102" to ePlatform.WX and "101" to ePlatform.QQ; any other mode fails at once
     * through loginCallBack. The result of a started login comes back in OnLoginNotify.
     */
    private void initLogin(Context appContext, String loginType) {
        if (MODE_WX_YYB.equals(loginType)) {
            YSDKApi.login(ePlatform.WX);
        } else if (MODE_QQ_YYB.equals(loginType)) {
            YSDKApi.login(ePlatform.QQ);
        } else {
            Log.d(TAG, "initLogin: err login Mode");
            loginCallBack.onResult(new ResultBase(1, "应用宝登录失败"));
            return;
        }
        // Stored only for a recognised mode, so OnLoginNotify and getUserInfoFromServer read the
        // mode that was just requested.
        SharePreUtil.putString(appContext, "loginType", loginType);
    }

    @Override
    public void accountLogout(Activity activity, String argData, FYSDK.Callback callBack) {
        Log.i(TAG, "fengyou logout start");
    }

    @Override
    public void thirdLogout(Activity activity, String argData, FYSDK.Callback callBack) {
        Log.i(TAG, "yyb logout start");
        YSDKApi.logout();
        SharePreUtil.putInt(activity, KEY_ERRFLAG, 3100);
        // Clearing these three keys makes the next gameLogin take the first-login path.
        SharePreUtil.putString(activity, "loginType", "");
        SharePreUtil.putString(activity, "accesstoken", "");
        SharePreUtil.putString(activity, KEY_LOGINDATA, "");
        callBack.onResult(new ResultBase(0, "应用宝退出账号成功"));
    }

    @Override
    public void shiharau(Activity activity, String argData, FYSDK.Callback callBack) {
        Log.i(TAG, "yyb pay start");
        try {
            JSONObject job = JSON.parseObject(argData);
            // getFloat returns a boxed Float, so a missing itemPrice fails on unboxing and the
            // catch below reports a payment failure.
            float itemPrice = job.getFloat("itemPrice");
            final String orderNo = job.getString("orderNo");
            String itemName = job.getString("itemName");
            // The Base64 bytes are turned into a String with the platform's default charset.
            String decodedItemName = new String(Base64.decodeFast(itemName));
            // 申请Q点/Q币
            PayItem item = new PayItem();
            item.id = orderNo;
            item.name = decodedItemName;
            item.desc = decodedItemName;
            // The price is multiplied by ten and truncated by the cast: 6.0 gives 60, and anything
            // below one tenth is dropped.
            item.price = (int) (itemPrice * 10);
            item.num = 1;

            final String zoneId = "1";//for 应用宝
            // Read from the app's manifest metadata under the yyb.midasappkey key.
            final String midasAppkey = PUHWDeviceUtils.getMetaData(activity, YYB_MIDASAPPKEY_KEY);

            // 扩展信息
            final String ysdkExt = "ysdkExt";
            // The drawable is encoded as PNG at quality 100 and passed to buyGoods as raw bytes.
            Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.sample_yuanbao);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] appResData = baos.toByteArray();
            // The outcome arrives asynchronously in OnPayNotify, which answers the callBack
            // captured from this call.
            YSDKApi.buyGoods(false, zoneId, item, midasAppkey, appResData, orderNo, ysdkExt, new PayListener() {
                @Override
                public void OnPayNotify(PayRet ret) {
                    Log.w(TAG, "yyb OnPayNotify ret: " + ret.toString());
                    // A non-zero ret is always a failure; flag 3100 gets its own message, and
                    // every other flag gets the generic one.
                    if (ret.ret != 0) {
                        switch (ret.flag) {
                            case 3100://支付失败，登录过期
                                callBack.onResult(new ResultBase(1, "支付失败，登录过期"));
                                break;
                            default:
                                callBack.onResult(new ResultBase(1, "应用宝支付失败"));
                                break;
                        }
                    } else {
                        // Even when ret is 0, only payState 0 counts as a paid order.
                        switch (ret.payState) {
                            case 0: {
                                Log.i(TAG, "yyb pay succ");
                                callBack.onResult(new ResultBase(0, "支付成功"));
                                break;
                            }
                            default:
                                callBack.onResult(new ResultBase(1, "支付失败"));
                                break;
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callBack.onResult(new ResultBase(1, "支付失败"));
        }
    }

    @Override
    public void exit(Activity activity, String argData, FYSDK.Callback callBack) {
        Log.w(TAG,"==exit==");
        Log.w(TAG,"游戏成功退出");
    }

    @Override
    public void certification(Activity activity, String argData, FYSDK.Callback callBack) {
        Log.w(TAG, "certification: argData->" + argData);
        // The answer is fixed, whatever argData holds: result 1, age 0 and every flag false.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("result", 1);
        jsonObject.put("age", 0);
        jsonObject.put("isCanVerify", false);
        jsonObject.put("isCanNotice", false);
        jsonObject.put("isRealName", false);
        // Sent to the JS side through the bridge; the callBack parameter is not used.
        FYJavaJsBridge.callJs(ParamKey.CERTIFICATION, FYJavaJsBridge.buildResult(new ResultBase(1, jsonObject)));
    }

    @Override
    public void sublogin(Activity activity, String argData, FYSDK.Callback callBack) {
    }


    @Override
    public String OnCrashExtMessageNotify() {
        Log.e(TAG, "OnCrashExtMessageNotify called");
        Date nowTime = new Date();
        // A new formatter is made on each call, and the time is formatted in the device's default
        // time zone.
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return "new Upload extra crashing message for bugly on " + time.format(nowTime);
    }

    @Override
    public byte[] OnCrashExtDataNotify() {
        // No extra binary data is attached to crash reports.
        return new byte[0];
    }

    @Override
    public void OnLoginNotify(UserLoginRet ret) {
        Log.d(TAG, "yyb OnLoginNotify ret=" + ret.toString());
        // Guards against a login notification that arrives before any gameLogin has stored a
        // callback.
        if (null == loginCallBack) {
            Log.e(TAG, "yyb OnLoginNotify: loginCallBack == null");
            return;
        }
        // 获取之前保存的loginType
        String loginType = SharePreUtil.getString(this.activity,"loginType");
        Log.i(TAG, "yyb OnLoginNotify: loginType = "+loginType);
        int errflag = ret.flag;
        Log.i(TAG, "OnLoginNotify errflag= " + errflag);
        if (errflag != 0) { // 登录失败
            loginCallBack.onResult(new ResultBase(1, "应用宝登录失败"));
        } else {
            // Cached so that a later login with the same mode can skip YSDK and reuse the token.
            access_token = ret.getAccessToken();
            // 将token缓存
            SharePreUtil.putString(this.activity, "accesstoken", access_token);
            // 拉取用户信息
            if (MODE_WX_YYB.equals(loginType)) { //101 QQ登录，102 微信登录
                YSDKApi.queryUserInfo(ePlatform.WX);
            } else {
                YSDKApi.queryUserInfo(ePlatform.QQ);
            }

        }
    }


    @Override
    public void OnWakeupNotify(WakeupRet ret) {
        Log.i(TAG, "yyb OnWakeupNotify ret= " + ret.toString());
    }

    // 拉取用户信息返回数据
    @Override
    public void OnRelationNotify(UserRelationRet relationRet) {
        Log.i(TAG, "yyb OnRelationNotify: relationRet = " + relationRet.toString());
        if (null == loginCallBack) {
            Log.e(TAG, "yyb OnRelationNotify: loginCallBack == null");
            return;
        }
        String result = "";
        result += "flag:" + relationRet.flag + "\n";
        result += "msg:" + relationRet.msg + "\n";
        result += "platform:" + relationRet.platform + "\n";
        // Only the first person in the reply is used; an empty or null list fails the login.
        if (null != relationRet.persons && relationRet.persons.size() > 0) {
            PersonInfo userinfo = relationRet.persons.firstElement();
            String nick_name = "nick_name: " + userinfo.nickName + "\n";
            String open_id = "open_id: " + userinfo.openId + "\n";
            String user_id = "userId: " + userinfo.userId + "\n";
            String gender = "gender: " + userinfo.gender + "\n";
            String picture_small = "picture_small: " + userinfo.pictureSmall + "\n";
            String picture_middle = "picture_middle: " + userinfo.pictureMiddle + "\n";
            String picture_large = "picture_large: " + userinfo.pictureLarge + "\n";
            String province = "province: " + userinfo.province + "\n";
            String city = "city: " + userinfo.city + "\n";
            String country = "country: " + userinfo.country + "\n";
            result += "UserInfoResponse json: \n" + nick_name + open_id + user_id
                    + gender + picture_small + picture_middle + picture_large +
                    province + city + country;
            // Saved so that gameLogin can rebuild openId, nickName and pictureMiddle on a repeat
            // login.
            SharePreUtil.putString(this.activity, KEY_LOGINDATA, JSON.toJSONString(userinfo));

            // 3.校验本地账户体系，保存登录状态，缓存更新
            getUserInfoFromServer(userinfo.openId,access_token,userinfo.nickName,userinfo.pictureMiddle,loginCallBack);

        } else {
            result += "relationRet.persons is bad";
            loginCallBack.onResult(new ResultBase(1, "应用宝登录失败"));
        }
        Log.i(TAG, "yyb OnRelationNotify" + result);

    }

    /*包括要生命周期处理*/
    @Override
    public void onRestart(Activity activity, String argData) {
        super.onRestart(activity, argData);
        YSDKApi.onRestart(activity);
        Log.d(TAG, "yyb Restart");
    }

    @Override
    public void onResume(Activity activity, String argData) {
        super.onResume(activity, argData);
        YSDKApi.onResume(activity);
        Log.d(TAG, "yyb Resume");
    }

    @Override
    public void onNewIntent(Activity activity, String argData, Intent intent) {
        super.onNewIntent(activity, argData, intent);
        YSDKApi.handleIntent(intent);
        Log.d(TAG, "yyb onNewIntent ");
    }

    @Override
    public void onPause(Activity activity, String argData) {
        super.onPause(activity, argData);
        YSDKApi.onPause(activity);
        Log.d(TAG, "yyb Pause");
    }

    @Override
    public void onStop(Activity activity, String argData) {
        // On stop and destroy YSDK is told before super; on the other lifecycle calls it is told
        // after super.
        YSDKApi.onStop(activity);
        super.onStop(activity, argData);
        Log.d(TAG, "yyb Stop");
    }

    @Override
    public void onDestroy(Activity activity, String argData) {
        YSDKApi.onDestroy(activity);
        super.onDestroy(activity, argData);
        Log.d(TAG, "yyb Destroy");
    }

    @Override
    public void onActivityResult(Activity activity, String argData, Intent intent) {
        super.onActivityResult(activity, argData, intent);
        Log.d(TAG, "yyb onActivityResult: ");
        try {
            JSONObject job = JSON.parseObject(argData);
            // getIntValue gives 0 for a missing key; a parse error is only printed and YSDK is not
            // called.
            int requestCode = job.getIntValue("requestCode");
            int resultCode = job.getIntValue("resultCode");
            Log.i(TAG, "yyb sdk onActivityResult requestCode= " + requestCode);
            Log.i(TAG, "yyb sdk onActivityResult resultCode= " + resultCode);
            YSDKApi.onActivityResult(requestCode, resultCode, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 从服务端获取数据
     */
    private void getUserInfoFromServer( String openid, String openkey, String nickname, String headimgurl, FYSDK.Callback callBack) {
        // The platform is chosen from the stored mode: "102" sends type "2" with the yyb.wxappid
        // metadata, and any other mode sends type "1" with yyb.appid.
        String type = "";
        String APP_ID = "";
        String loginType = SharePreUtil.getString(this.activity,"loginType");
        if (MODE_WX_YYB.equals(loginType)) {
            type = "2";
            // A leading "appid=" is stripped, so "appid=X" becomes "X"; a value without it passes
            // through unchanged.
            APP_ID = PUHWDeviceUtils.getMetaData(activity, "yyb.wxappid").replace("appid=", "");
        } else {
            type = "1";
            APP_ID = PUHWDeviceUtils.getMetaData(activity, "yyb.appid").replace("appid=", "");
        }

        // The check endpoint comes from manifest metadata, not from the code.
        String url = PUHWDeviceUtils.getMetaData(activity, "PHONEU_STRONGAUTH_URL_KEY");
        try {
            JSONObject jo = new JSONObject();
            jo.put("appId", APP_ID);
            jo.put("openid", openid);
            jo.put("openkey", openkey);
            jo.put("type", type);

            Map<String,String> params = new HashMap<>();
            params.put("service", "yybCheck");
            // The JSON payload is URL-encoded as UTF-8 and sent as the dataInfo form field next to
            // service=yybCheck.
            params.put("dataInfo", URLEncoder.encode(jo.toJSONString(),"utf-8"));
            HttpReqWrapper.getInstance().httpPostRequest(activity, url, params, new HttpReq.Callback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onFinish() {

                }

                @Override
                public void onSuccess(String result) {
                    Log.w(TAG, "服务端返回所有数据---->"+result);
                    try {
                        JSONObject object = JSONObject.parseObject(result);
                        // getInteger returns an Integer, so a missing code unboxes null and
                        // throws, which the catch below answers as a failed login.
                        int code = object.getInteger("code");
                        // Only code 0 counts as a verified login; the data field is only logged,
                        // and the result is built from the YSDK values passed in.
                        if(code == 0){
                            String data = object.getString("data"); // 正式数据
                            Log.w(TAG, "服务端返回所有数据0---->data= "+data);
                            JSONObject obj = new JSONObject();
                            obj.put("loginTypeTag", "thirdLogin");
                            obj.put("nickname", nickname);
                            obj.put("channelId", 10007);
                            obj.put("userID", openid);
                            obj.put("icon", headimgurl);
                            callBack.onResult(new ResultBase(0, obj));
                        } else {
                            Log.w(TAG, "服务器获取数据失败---->"+result);
                            callBack.onResult(new ResultBase(1, "应用宝登录失败"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.w(TAG, "error==>" + e.toString());
                        callBack.onResult(new ResultBase(1, "应用宝登录失败"));
                    }
                }

                @Override
                public void onFail(int code, String desc) {
                    // A transport-level failure gets the same generic login failure as a non-zero
                    // code.
                    callBack.onResult(new ResultBase(1, "应用宝登录失败"));
                }
            }, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
