/*
 * Login types with numeric codes 0, 1 and 2, which JLoadAdParams translates to and from the SDK's
 * login types.
 */
package com.br.belvavan.ad.sd.ads.common;

public enum JLoginType {
    /** 未知 */
    Unknow(0),
    /** 微信登录 */
    WeiXin(1),
    /** qq登录 */
    QQ(2),
    ;
    private int value;

    JLoginType(int value) {
        this.value = value;
        this.ordinal();
    }

    public int getValue() {
        return value;
    }
}
