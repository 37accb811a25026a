/*
 * Holds the SDK server endpoints as strings made by plain concatenation onto BASE, so a
 * jasmine.server value must end with a slash or each path runs into the host name.
 */
package com.br.belvavan.ad.sd.common.constants;

public class Constants {

    /**
     * The SDK server's base address; the system property jasmine.server points a run at another
     * server. The URLs below are built from it once, at class
     * initialisation; they are not final, so each can be reassigned.
     */
    public static String BASE = System.getProperty("jasmine.server", "https://sdk.belvavan.example/");
    // 竞价结果上报
    public static String COMPARE = BASE + "sdk/compare";
    // 版本校验
    public static String VER_CODE = BASE + "sdk/verCode";
    // 广告策略
    public static String POLICY = BASE + "sdk/policy";
}
