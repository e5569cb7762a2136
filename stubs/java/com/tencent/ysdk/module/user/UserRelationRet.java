/* Stand-in for Tencent's YSDK (sign-in, payment and crash service), which cannot be had here. */
package com.tencent.ysdk.module.user;

import com.alibaba.fastjson.JSON;
import com.tencent.ysdk.framework.common.ePlatform;

import java.util.Vector;

public class UserRelationRet {
    public int flag;
    public String msg;
    public ePlatform platform;
    public Vector<PersonInfo> persons = new Vector<>();

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
