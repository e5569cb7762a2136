package com.phoneu.gamesdk.constants;

/** The keys by which the game script names a channel method, and under which it hears the answer. */
public class ParamKey {
    public static final String SDK_INIT = "sdkInit";
    public static final String GAME_LOGIN = "gameLogin";
    public static final String ACCOUNT_LOGOUT = "accountLogout";
    public static final String THIRD_LOGOUT = "thirdLogout";
    public static final String SHIHARAU = "shiharau";
    public static final String EXIT = "exit";
    public static final String CERTIFICATION = "certification";
    public static final String SUBLOGIN = "sublogin";
}
