/* Stand-in for the cocos2d-x engine's script side, which is not rebuilt here: it logs each script it is given. */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "Cocos2dxJsBridge";

    public static void evalString(String value) {
        Log.i(TAG, value);
    }
}
