/*
 * Builds an interstitial ad by loading an implementation class through a DexClassLoader, creating
 * it with its no-argument constructor, casting it to UnifiedInterstitialAD and configuring it via
 * getInstance. The two create overloads differ only in whether providerType is forwarded to the
 * seven-argument getInstance. Any exception along the way is printed and becomes a null result, so
 * callers must check for null.
 */
package com.br.belvavan.ad.sd.ads.interstitial;

import android.app.Activity;

import com.br.belvavan.ad.sd.common.util.file.FileUtils;

import dalvik.system.DexClassLoader;

public final class UnifiedInterstitialADFectory {

    private UnifiedInterstitialADFectory(){}

    public static UnifiedInterstitialAD create(final Activity activity, String posids, float width, float height, boolean autoDownloadApp, JUnifiedInterstitialADListener mUnifiedInterstitialADListener){
        UnifiedInterstitialAD unifiedInterstitialAD = null;
        // The loader comes from the activity; if it is null, loadClass throws a
        // NullPointerException, which the catch below turns into a null return.
        DexClassLoader loader = FileUtils.getDexClassLoader(activity);

        //通过反射拿到UnifiedInterstitialAD对象
        try {
            //首先获取UnifiedInterstitialADImpl 类
            Class<?> mClazz = loader.loadClass("com.qinhuo.michuan.ad.sd.ads.interstitial.UnifiedInterstitialADImpl");
            //获取UnifiedInterstitialADImpl实例
            Object object = mClazz.newInstance();

            if(object != null){
                unifiedInterstitialAD = (UnifiedInterstitialAD) object;
                // The value getInstance returns is discarded; the caller receives the object
                // created above, as configured by this call.
                unifiedInterstitialAD.getInstance(activity,posids,width,height,autoDownloadApp,mUnifiedInterstitialADListener);
                return unifiedInterstitialAD;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static UnifiedInterstitialAD create(final Activity activity, String posids, float width, float height, boolean autoDownloadApp, JUnifiedInterstitialADListener mUnifiedInterstitialADListener, int providerType){
        UnifiedInterstitialAD unifiedInterstitialAD = null;
        DexClassLoader loader = FileUtils.getDexClassLoader(activity);

        //通过反射拿到UnifiedInterstitialAD对象
        try {
            //首先获取UnifiedInterstitialADImpl 类
            Class<?> mClazz = loader.loadClass("com.qinhuo.michuan.ad.sd.ads.interstitial.UnifiedInterstitialADImpl");
            //获取UnifiedInterstitialADImpl实例
            Object object = mClazz.newInstance();

            if(object != null){
                unifiedInterstitialAD = (UnifiedInterstitialAD) object;
                unifiedInterstitialAD.getInstance(activity,posids,width,height,autoDownloadApp,mUnifiedInterstitialADListener,providerType);
                return unifiedInterstitialAD;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
