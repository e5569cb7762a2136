/* Stand-in for Tencent's YSDK (sign-in, payment and crash service), which cannot be had here. */
package com.tencent.ysdk.module.user;

import com.alibaba.fastjson.JSON;

public class WakeupRet {
    public int flag;

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
