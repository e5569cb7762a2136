/*
 * Sets the contract between the game and one channel. The bridge calls the eight methods that take
 * a callback, passing the script's argument text, and the channel answers once through that
 * callback with a ResultBase. The activity calls onCreate and the life-cycle hooks, which do
 * nothing unless a channel overrides them.
 */
package com.phoneu.gamesdk.model;

import android.app.Activity;
import android.content.Intent;

/**
 * The channel base: the game reaches its one platform channel through these methods. A channel
 * overrides the life-cycle methods it needs and calls them here through super.
 */
public abstract class PhoneuSDK {

    /**
     * Called once from AppActivity.onCreate with empty argData, after the bridge already holds
     * this channel.
     */
    public abstract void onCreate(Activity activity, String argData);

    public abstract void sdkInit(Activity activity, String argData, FYSDK.Callback callBack);

    public abstract void gameLogin(Activity activity, String argData, FYSDK.Callback callBack);

    public abstract void accountLogout(Activity activity, String argData, FYSDK.Callback callBack);

    public abstract void thirdLogout(Activity activity, String argData, FYSDK.Callback callBack);

    public abstract void shiharau(Activity activity, String argData, FYSDK.Callback callBack);

    public abstract void exit(Activity activity, String argData, FYSDK.Callback callBack);

    public abstract void certification(Activity activity, String argData, FYSDK.Callback callBack);

    public abstract void sublogin(Activity activity, String argData, FYSDK.Callback callBack);

    public void onRestart(Activity activity, String argData) {
    }

    public void onResume(Activity activity, String argData) {
    }

    public void onNewIntent(Activity activity, String argData, Intent intent) {
    }

    public void onPause(Activity activity, String argData) {
    }

    public void onStop(Activity activity, String argData) {
    }

    public void onDestroy(Activity activity, String argData) {
    }

    /**
     * argData is JSON text with requestCode and resultCode that AppActivity builds; the result
     * Intent comes as the third argument.
     */
    public void onActivityResult(Activity activity, String argData, Intent intent) {
    }
}
