package com.phoneu.gamesdk.util;

public class HttpReq {

    /** onStart, then onSuccess or onFail, then onFinish. */
    public interface Callback {
        void onStart();

        void onFinish();

        void onSuccess(String result);

        void onFail(int code, String desc);
    }
}
