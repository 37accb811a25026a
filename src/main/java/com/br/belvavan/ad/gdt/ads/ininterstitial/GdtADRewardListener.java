package com.br.belvavan.ad.gdt.ads.ininterstitial;

import java.util.Map;

/**
 * 激励回调，传回奖励参数
 */

public interface GdtADRewardListener {

    /**
     * Receives the reward parameters as a map keyed by name.
     */
    void onReward(Map<String, Object> maps);

}
