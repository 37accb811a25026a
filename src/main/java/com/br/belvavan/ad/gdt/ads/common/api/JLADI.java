package com.br.belvavan.ad.gdt.ads.common.api;

import java.util.Map;

/**
 * 公用接口--用于获取广告额外数据
 */
public interface JLADI {

    /**
     * Returns extra ad data as a map keyed by name.
     */
    Map<String,Object> getExtraInfo();

}
