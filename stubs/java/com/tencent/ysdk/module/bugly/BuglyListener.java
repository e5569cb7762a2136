/* Stand-in for Tencent's YSDK (sign-in, payment and crash service), which cannot be had here. */
package com.tencent.ysdk.module.bugly;

public interface BuglyListener {
    String OnCrashExtMessageNotify();

    byte[] OnCrashExtDataNotify();
}
