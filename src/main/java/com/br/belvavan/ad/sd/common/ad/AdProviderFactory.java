/*
 * Gives callers a factory-level entry point that passes clear calls to Pl unchanged.
 */
package com.br.belvavan.ad.sd.common.ad;

import com.br.belvavan.ad.sd.common.policy.ADPolicy;

public class AdProviderFactory {

    /**
     * Same as Pl.clear: drops the slot's stored index and the policy's hour records.
     */
    public static void clear(String posId, ADPolicy adPolicy) {
        Pl.clear(posId, adPolicy);
    }
}
