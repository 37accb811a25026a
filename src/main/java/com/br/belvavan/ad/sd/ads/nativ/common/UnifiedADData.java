package com.br.belvavan.ad.sd.ads.nativ.common;

/**
 * Base of every ad data type in this package. ECPM is an int here.
 */
public interface UnifiedADData {

    /**
     * 是否有效
     * @return
     */
    boolean isAdValid();

    /**
     * 获取ECPM
     *
     * @return 返回ECPM
     */
    int getECPM();

    void resume();
    void destroy();
}
