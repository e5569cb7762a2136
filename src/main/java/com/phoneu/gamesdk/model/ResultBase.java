package com.phoneu.gamesdk.model;

/** One answer to the game: code 0 is success; data is a message or a JSON object. */
public class ResultBase {
    public int code;
    public Object data;

    public ResultBase(int code, Object data) {
        this.code = code;
        this.data = data;
    }
}
