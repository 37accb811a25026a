/*
 * Creates rewarded video ads by loading an implementation class at run time through the dex class
 * loader that FileUtils supplies for the activity. It instantiates that class with its no-argument
 * constructor and configures it through getInstance. Both overloads follow the same path and
 * return null whenever loading or creating fails.
 */
package com.br.belvavan.ad.sd.ads.reward;

import android.app.Activity;

import com.br.belvavan.ad.sd.common.util.file.FileUtils;

import dalvik.system.DexClassLoader;

import java.util.Map;

/**
 * 激励视频广告工厂类；
 */
public final class RewardVideoADFectory {

    /**
     * Private constructor; only the static factories are used.
     */
    private RewardVideoADFectory(){}

    public static RewardVideoAD create(Activity mActivity, String slotId, Map paramsMap, boolean loading, float expressWidth, float expressHeight, JRewardVideoADListener listener) {
        DexClassLoader dexClassLoader = FileUtils.getDexClassLoader(mActivity);
        try {
            // Looks the class up by fully qualified name; a ClassNotFoundException, or a
            // NullPointerException if the loader is null, is caught below and yields null.
            Class<?> clazz = dexClassLoader.loadClass("com.tenfan.calc.ad.sd.ads.reward.RewardVideoADImpl");
            // Needs an accessible no-argument constructor; if the class does not implement
            // RewardVideoAD the cast throws, which the catch also absorbs.
            RewardVideoAD rewardVideoAD = (RewardVideoAD)clazz.newInstance();
            if (rewardVideoAD != null) {
                // The value getInstance returns is ignored; the same configured instance is
                // returned.
                rewardVideoAD.getInstance(mActivity, slotId, paramsMap, loading, expressWidth, expressHeight, listener);
                return rewardVideoAD;
            }
        } catch (Exception e) {
            // 如果出现异常就返回null对象
            e.printStackTrace();
        }
        // 如果能走到这里，说明目前不能采用动态加载模式
        return null;
    }

    public static RewardVideoAD create(Activity mActivity, String slotId, Map paramsMap, boolean loading, float expressWidth, float expressHeight, JRewardVideoADListener listener, int orientation) {
        DexClassLoader dexClassLoader = FileUtils.getDexClassLoader(mActivity);
        try {
            Class<?> clazz = dexClassLoader.loadClass("com.tenfan.calc.ad.sd.ads.reward.RewardVideoADImpl");
            RewardVideoAD rewardVideoAD = (RewardVideoAD)clazz.newInstance();
            if (rewardVideoAD != null) {
                // Same as the other overload, with orientation passed as the extra last argument.
                rewardVideoAD.getInstance(mActivity, slotId, paramsMap, loading, expressWidth, expressHeight, listener, orientation);
                return rewardVideoAD;
            }
        } catch (Exception e) {
            // 如果出现异常就返回null对象
            e.printStackTrace();
        }
        // 如果能走到这里，说明目前不能采用动态加载模式
        return null;
    }
}
