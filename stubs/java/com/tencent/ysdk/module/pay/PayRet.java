/* Stand-in for Tencent's YSDK (sign-in, payment and crash service), which cannot be had here. */
package com.tencent.ysdk.module.pay;

import com.alibaba.fastjson.JSON;

/** ret 0 with payState 0 is paid; flag tells why a ret != 0 failed. */
public class PayRet {
    public int ret;
    public int flag;
    public int payState;

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
