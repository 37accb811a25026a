/*
 * Int constants for the four ad formats, used as the key that picks which slot map Pl returns.
 */
package com.br.belvavan.ad.sd.managers;

/**
 * Ad type codes, the same ints that Pl.getPosIds(int) and Pl.getSlot(int) take.
 */
public class ADType {
    public static final int SPLASH = 1;
    public static final int REWARD = 2;
    public static final int NATIV = 3;
    public static final int INTERSTITIAL = 4;
}
