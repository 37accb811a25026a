// Plain stand-in for the GDT SDK's LoginType, used here because the real SDK can't be had; it does
// the plain work only (members the project calls; see standin.StandInAds).
package com.qq.e.comm.constants;

public enum LoginType {
    Unknow(0), WeiXin(1), QQ(2);

    private final int value;

    LoginType(int value) { this.value = value; }

    public int getValue() { return value; }
}
