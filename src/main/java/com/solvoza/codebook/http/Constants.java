/*
 * Groups string identifiers, mostly ad placement IDs, as static fields; several are not final, so
 * other code can reassign them at runtime.
 */
package com.solvoza.codebook.http;

public class Constants {
    /**
     * Not final, so it can be reassigned at runtime; readers see whatever value was stored last.
     */
    public static String APPID = "YOUR_APP_ID";
    public static final String SP_PATH = "splash";
    //    开屏广告广告位ID
    public static String SplashPosID = "SLIZO3";
    //    激励视频广告id
    public static final String INCENTIVE_VIDEO = "WCKLOZ";
    public static final String INCENTIVE_GDT_VIDEO = "SZJTOP";
    //    信息流广告广告位
    public static String INFORMATION_VIDEO = "A6VU8";
    public static String INFORMATION_PICTURE = "AQQW6";
    public static String INFORMATION_ALL = "96MTO7";
    //    原生模板 广告位id
    public static final String UNIFIED_VIDEO_PICTURE_ID_LARGE = "ABY3P";
    //    原生模板 广告位id
    public static final String UNIFIED_VIDEO_PICTURE_ID_HALF = "AYDQ4";
}
