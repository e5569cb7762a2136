/* Stand-in for Tencent's YSDK (sign-in, payment and crash service), which cannot be had here. */
package com.tencent.ysdk.module.pay;

public class PayItem {
    public String id;
    public String name;
    public String desc;
    public int price;
    public int num;
}
