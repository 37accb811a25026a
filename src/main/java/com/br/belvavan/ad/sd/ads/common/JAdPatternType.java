/*
 * Integer codes for an ad's creative kind: 0 unknown, 1 image, 2 video.
 */
package com.br.belvavan.ad.sd.ads.common;

public class JAdPatternType {
    public static final int UNKNOW = 0;
    public static final int IMAGE = 1;
    public static final int VIDEO = 2;
}
