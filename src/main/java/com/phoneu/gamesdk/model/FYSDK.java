package com.phoneu.gamesdk.model;

public class FYSDK {

    /** Hears the answer of one channel call. */
    public interface Callback {
        void onResult(ResultBase result);
    }
}
