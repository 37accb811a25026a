/*
 * Download confirmation policies; their codes are 0 and 2, so read value(), not ordinal().
 */
package com.br.belvavan.ad.sd.ads.common;

public enum JDownAPPConfirmPolicy {
    Default(0),
    NOConfirm(2),;

    private final int value;

    JDownAPPConfirmPolicy(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }
}
