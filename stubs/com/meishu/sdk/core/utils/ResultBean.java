// Plain stand-in for the MS SDK's ResultBean, used here because the real SDK can't be had; it does
// the plain work only (members the project calls; see standin.StandInAds).
package com.meishu.sdk.core.utils;

/** An ad's bid data: its price. */
public class ResultBean {
    private final int price;

    public ResultBean(int price) {
        this.price = price;
    }

    public int getPrice() {
        return price;
    }
}
