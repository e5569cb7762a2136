/* Stand-in for Tencent's YSDK (sign-in, payment and crash service), which cannot be had here. */
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;

import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;

/**
 * Signs in the account given for a platform with setAccount, and answers every notification later
 * on the main thread, as the service does. Payment answers unpaid unless setPayAnswer says otherwise.
 */
public class YSDKApi {
    public static final String TAG = "YSDK";
    public static final int FLAG_LOGIN_FAILED = 1001;
    private static final Map<ePlatform, PersonInfo> accounts = new EnumMap<>(ePlatform.class);
    private static ePlatform signedIn;
    private static PayRet payAnswer;
    private static UserListener userListener;
    private static BuglyListener buglyListener;

    /** The account that signs in on platform; null: none, so a login there fails. */
    public static void setAccount(ePlatform platform, PersonInfo person) {
        accounts.put(platform, person);
    }

    /** The answer of the next payments; null: unpaid. */
    public static void setPayAnswer(PayRet answer) {
        payAnswer = answer;
    }

    public static void onCreate(Activity activity) {
        Log.i(TAG, "onCreate");
    }

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static void setBuglyListener(BuglyListener listener) {
        buglyListener = listener;
    }

    public static void handleIntent(Intent intent) {
        Log.i(TAG, "handleIntent " + intent);
    }

    /**
     * Answers at once from the account given to setAccount, unlike the real YSDK login, which
     * hands over to the QQ or WeChat app for authorization.
     */
    public static void login(ePlatform platform) {
        Log.i(TAG, "login " + platform);
        PersonInfo person = accounts.get(platform);
        UserLoginRet ret = new UserLoginRet();
        ret.platform = platform;
        if (person == null) {
            ret.flag = FLAG_LOGIN_FAILED;
            ret.msg = "no account on " + platform;
        } else {
            signedIn = platform;
            ret.open_id = person.openId;
            ret.accessToken = UUID.randomUUID().toString();
        }
        UserListener listener = userListener;
        post(() -> listener.OnLoginNotify(ret));
    }

    public static void logout() {
        Log.i(TAG, "logout");
        signedIn = null;
    }

    /** Answers the signed-in person of platform, or no persons. */
    public static void queryUserInfo(ePlatform platform) {
        Log.i(TAG, "queryUserInfo " + platform);
        UserRelationRet ret = new UserRelationRet();
        ret.platform = platform;
        PersonInfo person = platform == signedIn ? accounts.get(platform) : null;
        if (person != null) {
            ret.persons.add(person);
        } else {
            ret.flag = FLAG_LOGIN_FAILED;
            ret.msg = "not signed in on " + platform;
        }
        UserListener listener = userListener;
        post(() -> listener.OnRelationNotify(ret));
    }

    /**
     * Only logs the item and posts the preset answer, unlike the real buyGoods, which opens the
     * Midas payment screen.
     */
    public static void buyGoods(boolean isCanChange, String zoneId, PayItem item, String midasAppkey,
                                byte[] appResData, String midasExt, String ysdkExt, PayListener listener) {
        Bitmap picture = BitmapFactory.decodeByteArray(appResData, 0, appResData.length);
        Log.i(TAG, "buyGoods zoneId=" + zoneId + " id=" + item.id + " name=" + item.name + " desc=" + item.desc
                + " price=" + item.price + " num=" + item.num + " midasAppkey=" + midasAppkey
                + " picture=" + (picture == null ? "none" : picture.getWidth() + "x" + picture.getHeight()));
        PayRet ret = payAnswer;
        if (ret == null) {
            ret = new PayRet();
            ret.payState = 1;
        }
        PayRet answer = ret;
        post(() -> listener.OnPayNotify(answer));
    }

    /** A crash report as Bugly files it: the error with the extras of the registered listener. */
    public static String reportCrash(Throwable error) {
        String report = error + "\n" + buglyListener.OnCrashExtMessageNotify()
                + "\nextra data: " + buglyListener.OnCrashExtDataNotify().length + " bytes";
        Log.e(TAG, report);
        return report;
    }

    public static void onRestart(Activity activity) {
        Log.i(TAG, "onRestart");
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume");
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause");
    }

    public static void onStop(Activity activity) {
        Log.i(TAG, "onStop");
    }

    public static void onDestroy(Activity activity) {
        Log.i(TAG, "onDestroy");
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult requestCode=" + requestCode + " resultCode=" + resultCode);
    }

    private static void post(Runnable notification) {
        new Handler(Looper.getMainLooper()).post(notification);
    }
}
