/* Stand-in for Tencent's YSDK (sign-in, payment and crash service), which cannot be had here. */
package com.tencent.ysdk.module.user;

import com.alibaba.fastjson.JSON;
import com.tencent.ysdk.framework.common.ePlatform;

/** flag 0 is a signed-in account; any other flag a failed sign-in. */
public class UserLoginRet {
    public int flag;
    public String msg;
    public ePlatform platform;
    public String open_id;
    public String accessToken;

    public String getAccessToken() {
        return accessToken;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
