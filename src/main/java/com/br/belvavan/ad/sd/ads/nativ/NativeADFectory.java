/*
 * Creates a NativeAD by loading an implementation class through the activity's DexClassLoader,
 * building it with its no-argument constructor and passing position id, params map, size and
 * listener to getInstance. The second overload also forwards providerType, and only the first logs
 * its inputs. A failed load, construction, cast or getInstance call is printed and yields null.
 */
package com.br.belvavan.ad.sd.ads.nativ;

import android.app.Activity;

import com.br.belvavan.ad.sd.common.util.file.FileUtils;
import com.br.belvavan.ad.sd.common.util.log.JASMINELogger;

import dalvik.system.DexClassLoader;

import java.util.Map;

public final class NativeADFectory {

    private NativeADFectory(){}

    public static NativeAD create(final Activity activity, String posids,Map params, float width, float height, JNativeUnifiedADListener mNativeExpressListener){
        NativeAD nativeAD = null;
        // Logs the position id and listener at error level before loading, so a call leaves a
        // trace even if creation then fails.
        JASMINELogger.e("create","posId:"+posids+"    adListener::"+mNativeExpressListener);
        DexClassLoader loader = FileUtils.getDexClassLoader(activity);
        //通过反射拿到NativeAD对象
        try {
            //首先获取NativeADImpl 类
            Class<?> mClazz = loader.loadClass("com.qinhuo.michuan.ad.sd.ads.nativ.NativeADImpl");
            //获取NativeADImpl实例
            Object object = mClazz.newInstance();

            if(object != null){
                nativeAD = (NativeAD)object;
                nativeAD.getInstance(activity,posids,params,width,height,mNativeExpressListener);
                return nativeAD;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static NativeAD create(final Activity activity, String posids,Map params, float width, float height, JNativeUnifiedADListener mNativeExpressListener,int providerType){
        NativeAD nativeAD = null;
        DexClassLoader loader = FileUtils.getDexClassLoader(activity);
        //通过反射拿到NativeAD对象
        try {
            //首先获取NativeADImpl 类
            Class<?> mClazz = loader.loadClass("com.qinhuo.michuan.ad.sd.ads.nativ.NativeADImpl");
            //获取NativeADImpl实例
            Object object = mClazz.newInstance();

            if(object != null){
                nativeAD = (NativeAD)object;
                // The getInstance result is ignored; the returned object is the one built by
                // newInstance.
                nativeAD.getInstance(activity,posids,params,width,height,mNativeExpressListener,providerType);
                return nativeAD;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
