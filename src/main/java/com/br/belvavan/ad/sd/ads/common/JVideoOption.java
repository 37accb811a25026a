/*
 * Holds an opaque video option object and returns it unchanged from getVideoOption.
 */
package com.br.belvavan.ad.sd.ads.common;

/**
 * The video settings handed to GDT's UnifiedInterstitialAD.setVideoOption and
 * NativeUnifiedADData.bindMediaView. Both take the SDK's option object as a plain Object, so
 * this wraps whatever the host passes; null leaves the SDK's defaults.
 */
public class JVideoOption {
    /**
     * Set only in the constructor; may be null.
     */
    private Object videoOption;

    public JVideoOption(Object videoOption) {
        this.videoOption = videoOption;
    }

    public Object getVideoOption() {
        return videoOption;
    }
}
