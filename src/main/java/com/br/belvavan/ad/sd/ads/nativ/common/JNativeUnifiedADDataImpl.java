/*
 * Wraps one ad object from one of several ad data classes behind the JNativeUnifiedADData
 * interface, so callers can show, bind and query a native feed ad without knowing its source.
 * Nearly every method tests the held ad's runtime type with an instanceof chain and either
 * forwards to that type's own method or returns a default of 0, false or null. Ad events come back
 * through anonymous listeners installed in bindAdToView, bindMediaView and setDownloadListener.
 * They pass through the onMy... helpers to the single JFeedADEventListener slot. That listener
 * must be set before binding, or early exposure and click events are lost.
 */
package com.br.belvavan.ad.sd.ads.nativ.common;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.br.belvavan.ad.sd.ads.common.JMediaView;
import com.br.belvavan.ad.sd.ads.common.JVideoOption;
import com.br.belvavan.ad.sd.ads.nativ.JAppDownloadListener;
import com.br.belvavan.ad.sd.ads.nativ.data.GDTEvrcpUnifiedADData;
import com.br.belvavan.ad.sd.ads.nativ.data.GMoreNativeUnifiedADData;
import com.br.belvavan.ad.sd.ads.nativ.data.KSEvrcpUnifiedADData;
import com.br.belvavan.ad.sd.ads.nativ.data.KSNativeUnifiedADData;
import com.br.belvavan.ad.sd.ads.nativ.data.MSNativeUnifiedADData;
import com.br.belvavan.ad.sd.ads.nativ.data.TTNativeUnifiedADData;
import com.br.belvavan.ad.sd.ads.nativ.effect.GmoreVideoAdListener;
import com.br.belvavan.ad.sd.ads.nativ.effect.JEffectAppDownloadListener;
import com.br.belvavan.ad.sd.ads.nativ.effect.JEffectExpressVideoAdListener;
import com.br.belvavan.ad.sd.ads.nativ.effect.JEffectNativeAdEventListener;
import com.br.belvavan.ad.sd.ads.nativ.effect.KSNativeAdEventListener;
import com.br.belvavan.ad.sd.ads.nativ.effect.MSNativeAdEventListener;
import com.br.belvavan.ad.sd.ads.nativ.evrcp.JNativeADEventListener;
import com.br.belvavan.ad.sd.ads.nativ.evrcp.JNativeADMediaListener;
import com.br.belvavan.ad.sd.ads.nativ.evrcp.JNativeAdContainer;
import com.br.belvavan.ad.sd.common.ad.AdProviderFactory;
import com.br.belvavan.ad.sd.common.error.JAdError;
import com.br.belvavan.ad.sd.common.policy.ADPolicy;
import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsImage;
import com.meishu.sdk.core.ad.recycler.ExpressMediaListener;
import com.meishu.sdk.core.utils.ResultBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * The type parameter is not checked: create builds a raw instance and casts its argument to
 * UnifiedADData, so every ad-specific behaviour comes from the runtime instanceof tests, never
 * from T. In each chain the first matching branch wins, so reordering the branches can change
 * results if one ad class extends another.
 */
public class JNativeUnifiedADDataImpl<T extends UnifiedADData> implements JNativeUnifiedADData {

    /**
     * Used only by getAdView, where the KSNativeUnifiedADData and KSEvrcpUnifiedADData branches
     * need a Context to build their views.
     */
    private Context context;

    /**
     * Passed to AdProviderFactory.clear together with posId on each click; nothing else in this
     * class reads it.
     */
    private ADPolicy adPolicy;

    private long time;

    /**
     * The placement id the ad was loaded for, read only by onMyAdClicked.
     */
    private String posId;



    /**
     * The wrapped ad. Once create has run it is never reassigned, and destroy does not clear it,
     * so calls made after destroy still reach the destroyed ad object.
     */
    private T mFeedAd;


    /**
     * The only way to obtain an instance. An ad that is not a UnifiedADData fails the cast with
     * ClassCastException, while a null ad is accepted, and then every getter returns its default
     * and every action does nothing.
     */
    public static JNativeUnifiedADDataImpl create(String posId,Object mFeedAd, Context context,ADPolicy adPolicy){
        JNativeUnifiedADDataImpl jNativeUnifiedADData = new JNativeUnifiedADDataImpl();
        // The cast checks only UnifiedADData, so any implementation is accepted here. An
        // implementation that matches none of the instanceof branches later still gets getECPM,
        // isAdValid, resume and destroy, which call UnifiedADData directly.
        jNativeUnifiedADData.mFeedAd = (UnifiedADData) mFeedAd;
        jNativeUnifiedADData.context = context;
        jNativeUnifiedADData.adPolicy = adPolicy;
        // The creation time and the ad are the identity used by equals and hashCode.
        jNativeUnifiedADData.time = System.currentTimeMillis();
        jNativeUnifiedADData.posId = posId;
        return jNativeUnifiedADData;
    }

    /**
     * Private so that every instance goes through create and gets its time stamp and fields set.
     */
    private JNativeUnifiedADDataImpl() {
    }

    /**
     * Called from the click callbacks of every ad type in bindAdToView. The caller's listener is
     * notified first. The provider clear for posId and adPolicy then runs on every click, even
     * when no listener is set.
     */
    void onMyAdClicked(){
        if(feedADEventListener!=null){
            feedADEventListener.onADClicked();
        }
        AdProviderFactory.clear(posId,adPolicy);

    }

    /**
     * Exposure relay shared by all ad types' show callbacks. If no listener has been set the event
     * is dropped and is not replayed later.
     */
    void onMyAdExposed(){
        if(feedADEventListener!=null){
            feedADEventListener.onADExposed();
        }
    }

    /**
     * Reached only from the GMoreNativeUnifiedADData and TTNativeUnifiedADData render listeners in
     * bindAdToView.
     */
    void onTT_GM_onRenderSuccess(){
        if(feedADEventListener!=null){
            feedADEventListener.onTT_GM_onRenderSuccess();
        }
    }


    /**
     * Relays dislike or dismiss events from the TT, KS and MS listeners.
     */
    void onMyDislikeClicked(){
        if(feedADEventListener!=null){
            feedADEventListener.onDislikeClicked();
        }
    }

    /**
     * Relays render or ad errors. The GMore branch builds the JAdError from the SDK's code and
     * message before calling this.
     */
    void onMyADError(JAdError error){
        if(feedADEventListener!=null){
            feedADEventListener.onADError(error);
        }
    }

    /**
     * A single slot. Each setNativeAdEventListener call replaces the previous listener, and
     * passing null silences all the onMy... relays.
     */
    private JFeedADEventListener feedADEventListener;
    @Override
    public void setNativeAdEventListener(JFeedADEventListener listener) {
        this.feedADEventListener = listener;
    }

    // 2: video, 1: image, 0: other
    @Override
    public int getAdPatternType() {
        // Returns 0 when there is no ad, and also for any type not listed. With a
        // TTNativeUnifiedADData whose image mode is 15 the result is 2, and with mode 3 it is 1.
        // The GDT, GMore, KS and TT branches never return 0.
        if(mFeedAd!=null) {
            if (mFeedAd instanceof GDTEvrcpUnifiedADData) {
                if(((GDTEvrcpUnifiedADData)mFeedAd).getAdPatternType() == 2){
                    return 2;
                }
                return 1;
            }else if (mFeedAd instanceof GMoreNativeUnifiedADData) {
                // The GMore branch tests a single image mode value, 5. Any other mode gives 1.
                if(((GMoreNativeUnifiedADData)mFeedAd).getImageMode() == 5){
                    return 2;
                }
                return 1;
            }  else if (mFeedAd instanceof KSNativeUnifiedADData) {
                // getMaterialType is called once per comparison. Material type 1 or 8 gives 2, and
                // any other value, such as 2, gives 1.
                if(((KSNativeUnifiedADData)mFeedAd).getMaterialType() == 1 || ((KSNativeUnifiedADData)mFeedAd).getMaterialType() == 8){
                    return 2;
                }
                return 1;
            } else if (mFeedAd instanceof KSEvrcpUnifiedADData) {
                if(((KSEvrcpUnifiedADData)mFeedAd).getMaterialType() == 1 || ((KSEvrcpUnifiedADData)mFeedAd).getMaterialType() == 8){
                    return 2;
                }
                return 1;
            } else if (mFeedAd instanceof TTNativeUnifiedADData) {
                // Three image modes (5, 15 and 166) map to 2, and every other mode maps to 1.
                if(((TTNativeUnifiedADData)mFeedAd).getImageMode() == 5 || ((TTNativeUnifiedADData)mFeedAd).getImageMode() == 15 ||
                        ((TTNativeUnifiedADData)mFeedAd).getImageMode() == 166){
                    return 2;
                }
                return 1;
            }else if (mFeedAd instanceof MSNativeUnifiedADData) {

                // Unlike the other branches, an MS pattern type of 2 yields 1, and any other MS
                // pattern type falls through to the final 0.
                if (  ((MSNativeUnifiedADData)mFeedAd).getAdPatternType()==2) {
                    return 1;
                }
            }
        }
        return 0;
    }




    /**
     * GDTEvrcpUnifiedADData and KSEvrcpUnifiedADData always answer false, and a null ad also gives
     * false. For MSNativeUnifiedADData the ad's own isNativeExpress flag is passed through.
     */
    @Override
    public boolean isNativeExpress() {
        if(mFeedAd!=null) {
            if (mFeedAd instanceof GDTEvrcpUnifiedADData) {
                //非模板
                return false;
            } else if (mFeedAd instanceof GMoreNativeUnifiedADData) {
                //模板
                return true;
            } else if (mFeedAd instanceof KSNativeUnifiedADData) {
                //模板
                return true;
            } else if (mFeedAd instanceof KSEvrcpUnifiedADData) {
                return false;
            } else if (mFeedAd instanceof TTNativeUnifiedADData) {
                //模板
                return true;
            } else if (mFeedAd instanceof MSNativeUnifiedADData) {
                if (  ((MSNativeUnifiedADData)mFeedAd).isNativeExpress()) {
                    return true;
                }
                return false;
            }
        }
        return false;
    }


    /**
     * Read only inside the bridge installed by setDownloadListener, so a null value means download
     * events reach no one.
     */
    private JAppDownloadListener jAppDownloadListener;

    /**
     * The listener field is assigned before the type check, so the new listener is kept even when
     * no bridge is installed.
     */
    @Override
    public void setDownloadListener(JAppDownloadListener listener) {
        this.jAppDownloadListener = listener;
        if(mFeedAd!=null) {
            if (mFeedAd instanceof TTNativeUnifiedADData) {
                // Only TT-type ads (GroMore's included) get a forwarding bridge; for the others the
                // listener is just stored. The bridge reads the field on each event, so a later
                // call replaces the target and passing null silences it.
                TTNativeUnifiedADData nativeUnifiedADData = ((TTNativeUnifiedADData)mFeedAd);

               // A new bridge object is registered on the ad each time this method is called.
               // Every callback checks the field for null before forwarding with the same
               // arguments.
               nativeUnifiedADData.setDownloadListener(new JEffectAppDownloadListener(){

                   @Override
                   public void onIdle() {
                       if(jAppDownloadListener!=null){
                           jAppDownloadListener.onIdle();
                       }
                   }

                   @Override
                   public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                       if(jAppDownloadListener!=null){
                           jAppDownloadListener.onDownloadActive(totalBytes,currBytes, fileName, appName);
                       }
                   }

                   @Override
                   public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                       if(jAppDownloadListener!=null){
                           jAppDownloadListener.onDownloadPaused(totalBytes,currBytes, fileName, appName);
                       }
                   }

                   @Override
                   public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                       if(jAppDownloadListener!=null){
                           jAppDownloadListener.onDownloadFailed(totalBytes,currBytes, fileName, appName);
                       }
                   }

                   @Override
                   public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                       if(jAppDownloadListener!=null){
                           jAppDownloadListener.onDownloadFinished(totalBytes, fileName, appName);
                       }
                   }

                   @Override
                   public void onInstalled(String fileName, String appName) {
                       if(jAppDownloadListener!=null){
                           jAppDownloadListener.onInstalled(fileName, appName);
                       }
                   }
               });
            }
        }
    }

    /**
     * Every UnifiedADData reports its own eCPM here with no type dispatch. With no ad the result
     * is 0.
     */
    @Override
    public int getECPM() {
        if (mFeedAd != null) {
            return mFeedAd.getECPM();
        }
        return 0;
    }

    /**
     * Only GDTEvrcp, KSEvrcp and MS ads take the bid value; for any other type the call is
     * silently ignored. Note that the GDT setter is spelled setBidECPM while the other two use
     * setBidEcpm.
     */
    @Override
    public void setBidEcpm(int ecpm) {
        if (mFeedAd != null) {
            if (mFeedAd instanceof GDTEvrcpUnifiedADData) {
                 ((GDTEvrcpUnifiedADData)mFeedAd).setBidECPM(ecpm);
            }
            else if (mFeedAd instanceof KSEvrcpUnifiedADData) {
                ((KSEvrcpUnifiedADData)mFeedAd).setBidEcpm(ecpm);
            }
            else if (mFeedAd instanceof MSNativeUnifiedADData) {
                ((MSNativeUnifiedADData)mFeedAd).setBidEcpm(ecpm);
            }
        }
    }

    /**
     * Only GMore, KSEvrcp and KSNative ads report an interaction type; every other case, including
     * a null ad, gives 0.
     */
    @Override
    public int getInteractionType() {
        if (mFeedAd != null) {
            if (mFeedAd instanceof GMoreNativeUnifiedADData) {
               return ((GMoreNativeUnifiedADData)mFeedAd).getInteractionType();
            }
            else if (mFeedAd instanceof KSEvrcpUnifiedADData) {
               return ((KSEvrcpUnifiedADData)mFeedAd).getInteractionType();
            }
            else if (mFeedAd instanceof KSNativeUnifiedADData) {
                return ((KSNativeUnifiedADData)mFeedAd).getInteractionType();
            }
        }
        return 0;
    }

    /**
     * Forwards to the ad but keeps the reference, so isAdValid and the other getters still query
     * the destroyed ad afterwards.
     */
    @Override
    public void destroy() {
        if(mFeedAd!=null){
            mFeedAd.destroy();
        }
    }

    /**
     * Only TT and GMore ads have a render step. Its outcome arrives through the render listener
     * installed by bindAdToView, so that method should run first for the outcome to be relayed.
     */
    @Override
    public void render() {
        if (mFeedAd != null) {
            if (mFeedAd instanceof TTNativeUnifiedADData) {
                ((TTNativeUnifiedADData)mFeedAd).render();
            }
            else if (mFeedAd instanceof GMoreNativeUnifiedADData) {
                ((GMoreNativeUnifiedADData)mFeedAd).render();
            }
        }
    }

    /**
     * Only MS ads carry a ResultBean. Every other case, including a null ad, returns null.
     */
    @Override
    public ResultBean getData() {
        if (mFeedAd != null) {
            if (mFeedAd instanceof MSNativeUnifiedADData) {
              return ((MSNativeUnifiedADData)mFeedAd).getData();
            }
        }
        return null;
    }

    /**
     * A null ad counts as invalid. Otherwise the ad's own check decides.
     */
    @Override
    public boolean isAdValid() {

        if (mFeedAd != null) {
            return mFeedAd.isAdValid();
        }
        return false;
    }

    /**
     * Resumes the ad itself. The video-level resumeVideo method is separate.
     */
    @Override
    public void resume() {

        if (mFeedAd != null) {
            mFeedAd.resume();
        }
    }

    /**
     * Installs the per-type event listener first and binds afterwards. This order is needed so
     * that show and click events raised during binding are already routed to the onMy... relays.
     * TT, GMore and KS native ads bind at position 0, while the GDT, KSEvrcp and MS ads are bound
     * to the caller's container.
     */
    @Override
    public void bindAdToView(Context context, ViewGroup container, List<View> clickableViews) {
        if (mFeedAd != null) {
             // onADStatusChanged is left empty, so status changes are not relayed to the caller.
             if (mFeedAd instanceof GDTEvrcpUnifiedADData) {
                ((GDTEvrcpUnifiedADData)mFeedAd).setNativeAdEventListener(new JNativeADEventListener() {
                    @Override
                    public void onADExposed() {
                        onMyAdExposed();
                    }

                    @Override
                    public void onADClicked() {
                        onMyAdClicked();
                    }

                    @Override
                    public void onADError(JAdError adError) {
                        onMyADError(adError);
                    }

                    @Override
                    public void onADStatusChanged() {

                    }
                });

                // wrap the first child in an ad container before binding
                JNativeAdContainer jNativeAdContainer = new JNativeAdContainer(context);
                // The container must already hold the ad layout as child 0. That child is moved
                // into a new JNativeAdContainer.
                View adView = container.getChildAt(0);
                container.removeView(adView);
                jNativeAdContainer.addAdView(adView);

                // addView appends the wrapper at the end, so any other children the container
                // holds stay ahead of it. Each call to this method wraps again.
                container.addView(jNativeAdContainer);

                ((GDTEvrcpUnifiedADData)mFeedAd).bindAdToView(context,0,container,null,clickableViews);
            }
            else if (mFeedAd instanceof GMoreNativeUnifiedADData) {
                ((GMoreNativeUnifiedADData)mFeedAd).setExpressRenderListener(new MediationExpressRenderListener() {
                    @Override
                    public void onRenderSuccess(View view, float width, float height, boolean isExpress) {
                        onTT_GM_onRenderSuccess();
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        // The SDK's numeric code and message become a JAdError. A failed render is
                        // reported to the listener as an ad error.
                        onMyADError(JAdError.create(code,msg));
                    }

                    @Override
                    public void onAdClick() {
                        onMyAdClicked();
                    }

                    @Override
                    public void onAdShow() {
                        onMyAdExposed();
                    }
                });

                ((GMoreNativeUnifiedADData)mFeedAd).bindPosition(0);
            }
            else if (mFeedAd instanceof TTNativeUnifiedADData) {

                ((TTNativeUnifiedADData)mFeedAd).setNativeAdEventListener(new JEffectNativeAdEventListener() {
                    @Override
                    public void onAdDismiss() {
                        onMyDislikeClicked();
                    }

                    @Override
                    public void onAdClicked(View view, int type) {
                        onMyAdClicked();
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        onMyAdExposed();
                    }

                    @Override
                    public void onRenderFail(View view, JAdError error) {
                    // The TT render failure already comes as a JAdError and is passed on
                    // unchanged.
                    onMyADError(error);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        onTT_GM_onRenderSuccess();
                    }
                });

                ((TTNativeUnifiedADData)mFeedAd).bindPosition(0);
            }
            else if (mFeedAd instanceof KSNativeUnifiedADData) {
                ((KSNativeUnifiedADData)mFeedAd).setNativeAdEventListener(new KSNativeAdEventListener() {
                    @Override
                    public void onAdShow() {
                        onMyAdExposed();
                    }

                    @Override
                    public void onAdClicked() {
                        onMyAdClicked();
                    }

                    @Override
                    public void onDislikeClicked() {
                        onMyDislikeClicked();
                    }
                });

                ((KSNativeUnifiedADData)mFeedAd).bindPosition(0);
            }
            else if (mFeedAd instanceof KSEvrcpUnifiedADData) {
                ((KSEvrcpUnifiedADData)mFeedAd).setNativeAdEventListener(new KSNativeAdEventListener() {
                    @Override
                    public void onAdShow() {
                        onMyAdExposed();
                    }

                    @Override
                    public void onAdClicked() {
                        onMyAdClicked();
                    }

                    @Override
                    public void onDislikeClicked() {
                        onMyDislikeClicked();
                    }
                });

                // The container is the ad's area; each of the caller's clickable views is a click area.
                Map<View, Integer> clickViews = new HashMap<>();
                // A null list leaves the map empty, so only the container is registered. The
                // context is passed as an Activity only when it is one; otherwise null is passed.
                if (clickableViews != null) {
                    for (View view : clickableViews) {
                        // The same view listed twice keeps one map entry.
                        clickViews.put(view, 1);
                    }
                }
                ((KSEvrcpUnifiedADData)mFeedAd).registerViewForInteraction(context instanceof Activity ? (Activity) context : null, container, clickViews);
            }  else if (mFeedAd instanceof MSNativeUnifiedADData) {
                ((MSNativeUnifiedADData)mFeedAd).setNativeAdEventListener(new MSNativeAdEventListener() {
                    @Override
                    public void onAdShow() {
                        onMyAdExposed();
                    }

                    @Override
                    public void onAdClicked() {
                        onMyAdClicked();
                    }

                    @Override
                    public void onDislikeClicked() {
                        onMyDislikeClicked();
                    }
                });

                ((MSNativeUnifiedADData)mFeedAd).bindAdToView(context,container,clickableViews);
            }
        }
    }

    /**
     * Shared by every video bridge except the GDT one. Because those bridges read the field on
     * each event, a later bindMediaView call redirects them, and passing null mutes them.
     */
    private JVideoPlayeristener jNativeVideoistener;
    /**
     * The listener is stored before any type check, so it is replaced even when the ad type
     * installs no bridge. The GDT, GMore, TT, KSNative and KSEvrcp branches do nothing unless
     * getAdPatternType returns 2.
     */
    @Override
    public void bindMediaView(ViewGroup container, JVideoOption videoOption, JVideoPlayeristener listener) {
        this.jNativeVideoistener = listener;
        if (mFeedAd != null) {
            if (mFeedAd instanceof GDTEvrcpUnifiedADData) {
                // Only then is a JMediaView created. It is appended to the caller's container, and
                // each qualifying call appends another one.
                if(getAdPatternType() == 2){
                    JMediaView nativeAdMediaView = new JMediaView(container.getContext());
                    container.addView(nativeAdMediaView);
                    ((GDTEvrcpUnifiedADData)mFeedAd).bindMediaView(nativeAdMediaView,videoOption,new JNativeADMediaListener(){

                        @Override
                        public void onVideoInit() {

                        }

                        @Override
                        public void onVideoReady() {
                            // This bridge uses the captured listener parameter rather than the
                            // field, so a later bindMediaView call does not redirect it. Init,
                            // loading, stop and click events are not forwarded.
                            if(listener!=null){
                                listener.onVideoReady();
                            }
                        }

                        @Override
                        public void onVideoLoading() {

                        }

                        // The int argument is dropped, and only the loaded event itself is
                        // forwarded.
                        @Override
                        public void onVideoLoaded(int i) {
                            if(listener!=null){
                                listener.onVideoLoaded();
                            }
                        }

                        @Override
                        public void onVideoStart() {
                            if(listener!=null){
                                listener.onVideoStart();
                            }
                        }

                        @Override
                        public void onVideoPause() {
                            if(listener!=null){
                                listener.onVideoPause();
                            }
                        }

                        @Override
                        public void onVideoResume() {
                            if(listener!=null){
                                listener.onVideoResume();
                            }
                        }

                        @Override
                        public void onVideoStop() {

                        }

                        @Override
                        public void onVideoCompleted() {
                            if(listener!=null){
                                listener.onVideoCompleted();
                            }
                        }

                        @Override
                        public void onVideoError(JAdError adError) {
                            if(listener!=null){
                                listener.onVideoError(adError);
                            }
                        }

                        @Override
                        public void onVideoClicked() {

                        }
                    });
                }

            }
            else if (mFeedAd instanceof GMoreNativeUnifiedADData) {
                // Only start, pause, resume, complete and error events exist on this bridge, so
                // the caller gets no ready or loaded event for GMore ads.
                if(getAdPatternType() == 2){
                    ((GMoreNativeUnifiedADData)mFeedAd).setVideoListener(new GmoreVideoAdListener(){

                        @Override
                        public void onVideoStart() {
                            if(jNativeVideoistener!=null){
                                jNativeVideoistener.onVideoStart();
                            }
                        }

                        @Override
                        public void onVideoPause() {
                            if(jNativeVideoistener!=null){
                                jNativeVideoistener.onVideoPause();
                            }
                        }

                        @Override
                        public void onVideoResume() {
                            if(jNativeVideoistener!=null){
                                jNativeVideoistener.onVideoResume();
                            }
                        }

                        @Override
                        public void onVideoCompleted() {
                            if(jNativeVideoistener!=null){
                                jNativeVideoistener.onVideoCompleted();
                            }
                        }

                        @Override
                        public void onVideoError(JAdError adError) {
                            if(jNativeVideoistener!=null){
                                jNativeVideoistener.onVideoError(adError);
                            }
                        }
                    });
                }

            } else if (mFeedAd instanceof TTNativeUnifiedADData) {
                // The TT callback names are mapped onto the shared listener's names. Progress
                // updates and retry clicks are not forwarded.
                if(getAdPatternType() == 2){

                    ((TTNativeUnifiedADData)mFeedAd).setVideoAdListener(new JEffectExpressVideoAdListener() {
                        @Override
                        public void onVideoAdStartPlay() {
                            if(jNativeVideoistener!=null){
                                jNativeVideoistener.onVideoStart();
                            }
                        }

                        @Override
                        public void onVideoAdPaused() {
                            if(jNativeVideoistener!=null){
                                jNativeVideoistener.onVideoPause();
                            }
                        }

                        @Override
                        public void onVideoAdContinuePlay() {
                            if(jNativeVideoistener!=null){
                                jNativeVideoistener.onVideoResume();
                            }
                        }

                        @Override
                        public void onProgressUpdate(long current, long duration) {

                        }

                        @Override
                        public void onVideoAdComplete() {
                            if(jNativeVideoistener!=null){
                                jNativeVideoistener.onVideoCompleted();
                            }
                        }

                        @Override
                        public void onVideoError(int errorCode, int extraCode) {
                            // The extra code becomes the message text. For example, errorCode 3
                            // and extraCode 7 give JAdError.create(3, "7").
                            if(jNativeVideoistener!=null){
                                jNativeVideoistener.onVideoError(JAdError.create(errorCode,extraCode+""));
                            }
                        }

                        @Override
                        public void onVideoLoad() {
                            if(jNativeVideoistener!=null){
                                jNativeVideoistener.onVideoLoaded();
                            }
                        }

                        @Override
                        public void onClickRetry() {

                        }
                    });
                }

            } else if (mFeedAd instanceof KSNativeUnifiedADData) {
                // No listener is attached for this type. Only an autoplay setting is applied, so
                // the caller receives no video events for KSNative ads.
                if(getAdPatternType() == 2){
                    // The value 1 is passed to videoAutoPlayType as given.
                    KsAdVideoPlayConfig videoPlayConfig = new KsAdVideoPlayConfig.Builder()
                            .videoAutoPlayType(1)
                            .build();

                    ((KSNativeUnifiedADData)mFeedAd).setVideoPlayConfig(videoPlayConfig);
                }

            }
            else if (mFeedAd instanceof KSEvrcpUnifiedADData) {
                // The bridge implements the same JVideoPlayeristener interface as the caller's
                // listener and forwards each of its seven events one to one through the field.
                if(getAdPatternType() == 2){
                    ((KSEvrcpUnifiedADData)mFeedAd).setVideoPlayListener(new JVideoPlayeristener() {
                        @Override
                        public void onVideoLoaded() {
                            if(jNativeVideoistener!=null){
                                jNativeVideoistener.onVideoLoaded();
                            }
                        }

                        @Override
                        public void onVideoStart() {
                            if(jNativeVideoistener!=null){
                                jNativeVideoistener.onVideoStart();
                            }
                        }

                        @Override
                        public void onVideoPause() {
                            if(jNativeVideoistener!=null){
                                jNativeVideoistener.onVideoPause();
                            }
                        }

                        @Override
                        public void onVideoResume() {
                            if(jNativeVideoistener!=null){
                                jNativeVideoistener.onVideoResume();
                            }
                        }

                        @Override
                        public void onVideoCompleted() {
                            if(jNativeVideoistener!=null){
                                jNativeVideoistener.onVideoCompleted();
                            }
                        }

                        @Override
                        public void onVideoError(JAdError adError) {
                            if(jNativeVideoistener!=null){
                                jNativeVideoistener.onVideoError(adError);
                            }
                        }

                        @Override
                        public void onVideoReady() {
                            if(jNativeVideoistener!=null){
                                jNativeVideoistener.onVideoReady();
                            }
                        }
                    });

                }

            }
            else if (mFeedAd instanceof MSNativeUnifiedADData) {
                ((MSNativeUnifiedADData)mFeedAd).bindMediaView(container, new ExpressMediaListener() {
                    // The MS branch binds without checking getAdPatternType, so the media view is
                    // bound for image ads too. There is no ready event on this bridge.
                    @Override
                    public void onVideoStart() {
                        if(jNativeVideoistener!=null){
                            jNativeVideoistener.onVideoStart();
                        }
                    }

                    @Override
                    public void onVideoLoaded() {
                        if(jNativeVideoistener!=null){
                            jNativeVideoistener.onVideoLoaded();
                        }
                    }

                    @Override
                    public void onVideoPause() {
                        if(jNativeVideoistener!=null){
                            jNativeVideoistener.onVideoPause();
                        }
                    }

                    @Override
                    public void onVideoResume() {
                        if(jNativeVideoistener!=null){
                            jNativeVideoistener.onVideoResume();
                        }
                    }

                    @Override
                    public void onVideoCompleted() {
                        if(jNativeVideoistener!=null){
                            jNativeVideoistener.onVideoCompleted();
                        }
                    }

                    @Override
                    public void onVideoError(int errorCode, String errorMsg) {
                        if(jNativeVideoistener!=null){
                            // The SDK's code and message are turned into a JAdError. For example,
                            // (5, "timeout") gives JAdError.create(5, "timeout").
                            jNativeVideoistener.onVideoError(JAdError.create(errorCode,errorMsg));
                        }
                    }
                });
            }
        }
    }

    /**
     * Only TT and GMore ads can report a dislike menu. Any other type, and a null ad, gives false.
     */
    @Override
    public boolean hasDislike() {
        if (mFeedAd != null) {
            if (mFeedAd instanceof TTNativeUnifiedADData) {
                DislikeInfo info = ((TTNativeUnifiedADData)mFeedAd).getDislikeInfo();
                // All three checks short-circuit, so a null DislikeInfo, a null word list or an
                // empty list each give false.
                if(info!=null&&info.getFilterWords()!=null&&!info.getFilterWords().isEmpty()){
                   return true;
                }

            }
            else if (mFeedAd instanceof GMoreNativeUnifiedADData) {
                DislikeInfo info = ((GMoreNativeUnifiedADData)mFeedAd).getDislikeInfo();
                if(info!=null&&info.getFilterWords()!=null&&!info.getFilterWords().isEmpty()){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * For TT ads the caller's callback is passed straight through, null included. Every other type
     * ignores the call.
     */
    @Override
    public void setDislikeCallback(Activity activity, DislikeInteractionCallback dislikeInteractionCallback) {
        if (mFeedAd != null) {
            if (mFeedAd instanceof TTNativeUnifiedADData) {
                 ((TTNativeUnifiedADData)mFeedAd).setDislikeCallback(activity, dislikeInteractionCallback);
            }
            else if (mFeedAd instanceof GMoreNativeUnifiedADData) {
                ((GMoreNativeUnifiedADData)mFeedAd).setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                    // The GMore wrapper is registered even when the caller's callback is null.
                    // Each event is then checked and dropped.
                    @Override
                    public void onShow() {
                        if(dislikeInteractionCallback!=null){
                            dislikeInteractionCallback.onShow();
                        }
                    }

                    @Override
                    public void onSelected(int position, String value, boolean enforce) {
                        if(dislikeInteractionCallback!=null){
                            dislikeInteractionCallback.onSelected(position,value,enforce);
                        }
                    }

                    @Override
                    public void onCancel() {
                        if(dislikeInteractionCallback!=null){
                            dislikeInteractionCallback.onCancel();
                        }
                    }
                });
            }
        }
    }

    /**
     * Only GDTEvrcp, KSEvrcp and MS ads expose text fields here; for the rest this returns null,
     * as do getIconUrl, getImgUrl and getDesc.
     */
    @Override
    public String getTitle() {
        if(mFeedAd!=null) {
            if (mFeedAd instanceof GDTEvrcpUnifiedADData) {
                return ((GDTEvrcpUnifiedADData)mFeedAd).getTitle();
            }else if (mFeedAd instanceof KSEvrcpUnifiedADData) {
                // For KSEvrcp ads the app name serves as the title.
                return ((KSEvrcpUnifiedADData)mFeedAd).getAppName();
            }else if (mFeedAd instanceof MSNativeUnifiedADData) {
                return ((MSNativeUnifiedADData)mFeedAd).getTitle();
            }
        }
        return null;
    }

    @Override
    public String getIconUrl() {
        // No separate null check is needed here because instanceof is false for null, so a null ad
        // falls through to return null.
        if(mFeedAd instanceof GDTEvrcpUnifiedADData){
            return ((GDTEvrcpUnifiedADData) mFeedAd).getIconUrl();
        }else if(mFeedAd instanceof KSEvrcpUnifiedADData){
            return ((KSEvrcpUnifiedADData) mFeedAd).getAppIconUrl();
        }else if(mFeedAd instanceof MSNativeUnifiedADData){
            return ((MSNativeUnifiedADData) mFeedAd).getIconUrl();
        }

        return null;
    }

    @Override
    public String getImgUrl() {
        if(mFeedAd instanceof GDTEvrcpUnifiedADData){
            return ((GDTEvrcpUnifiedADData) mFeedAd).getImgUrl();
        }else if(mFeedAd instanceof KSEvrcpUnifiedADData){
            // getImageList is called up to three times. Only the first image is used, and only if
            // it is non-null and valid; otherwise the method falls through to null.
            if(((KSEvrcpUnifiedADData) mFeedAd).getImageList()!=null&&!((KSEvrcpUnifiedADData) mFeedAd).getImageList().isEmpty()) {
                KsImage ksImage = ((KSEvrcpUnifiedADData) mFeedAd).getImageList().get(0);
                if(ksImage!=null&&ksImage.isValid()){
                    return ksImage.getImageUrl();
                }
            }
        }else if(mFeedAd instanceof MSNativeUnifiedADData){
            // The first entry of the MS image URL array is returned.
            return ((MSNativeUnifiedADData) mFeedAd).getImgUrls()[0];
        }

        return null;
    }

    @Override
    public String getDesc() {
        if(mFeedAd!=null) {
            if (mFeedAd instanceof GDTEvrcpUnifiedADData) {
                String desc = ((GDTEvrcpUnifiedADData)mFeedAd).getDesc();
                // An empty or null description is replaced by the call-to-action text. For
                // example, desc "" and CTA "Open" give "Open".
                if(TextUtils.isEmpty(desc)){
                    desc = ((GDTEvrcpUnifiedADData)mFeedAd).getCTAText();
                }
                return desc;
            }else if (mFeedAd instanceof KSEvrcpUnifiedADData) {
                // For KSEvrcp ads the action description serves as the description.
                return ((KSEvrcpUnifiedADData)mFeedAd).getActionDescription();
            }else if (mFeedAd instanceof MSNativeUnifiedADData) {
                return ((MSNativeUnifiedADData)mFeedAd).getContent();
            }
        }
        return null;
    }

    /**
     * Only GDTEvrcp and MS ads are started. The GMore, TT and KSNative branches are empty, and a
     * KSEvrcp ad matches no branch, so the call does nothing for them.
     */
    @Override
    public void startVideo() {
        if(mFeedAd!=null){
            if(mFeedAd==null){

            }else if (mFeedAd instanceof GDTEvrcpUnifiedADData) {
                ((GDTEvrcpUnifiedADData)mFeedAd).startVideo();
            }else if (mFeedAd instanceof GMoreNativeUnifiedADData) {

            }else if (mFeedAd instanceof TTNativeUnifiedADData) {

            }else if (mFeedAd instanceof KSNativeUnifiedADData) {

            }else if (mFeedAd instanceof MSNativeUnifiedADData) {
                ((MSNativeUnifiedADData)mFeedAd).startVideo();
            }
        }
    }

    /**
     * Only GDTEvrcp and MS ads are stopped. Every other type is left as it is.
     */
    @Override
    public void stopVideo() {
        if(mFeedAd!=null){
            if(mFeedAd==null){

            }else if (mFeedAd instanceof GDTEvrcpUnifiedADData) {
                ((GDTEvrcpUnifiedADData)mFeedAd).stopVideo();
            }else if (mFeedAd instanceof GMoreNativeUnifiedADData) {

            }else if (mFeedAd instanceof TTNativeUnifiedADData) {

            }else if (mFeedAd instanceof KSNativeUnifiedADData) {

            }else if (mFeedAd instanceof MSNativeUnifiedADData) {
                ((MSNativeUnifiedADData)mFeedAd).stopVideo();
            }
        }
    }

    /**
     * Like startVideo, only the GDTEvrcp and MS branches act.
     */
    @Override
    public void pauseVideo() {
        if(mFeedAd!=null){
            if (mFeedAd instanceof GDTEvrcpUnifiedADData) {
                ((GDTEvrcpUnifiedADData)mFeedAd).pauseVideo();
            }else if (mFeedAd instanceof GMoreNativeUnifiedADData) {

            }else if (mFeedAd instanceof TTNativeUnifiedADData) {

            }else if (mFeedAd instanceof KSNativeUnifiedADData) {

            }else if (mFeedAd instanceof MSNativeUnifiedADData) {
                ((MSNativeUnifiedADData)mFeedAd).pauseVideo();
            }
        }
    }

    /**
     * Only GDTEvrcp and MS ads are resumed here. The ad-level resume method is separate.
     */
    @Override
    public void resumeVideo() {
        if(mFeedAd!=null){
            if (mFeedAd instanceof GDTEvrcpUnifiedADData) {
                ((GDTEvrcpUnifiedADData)mFeedAd).resumeVideo();
            }else if (mFeedAd instanceof GMoreNativeUnifiedADData) {

            }else if (mFeedAd instanceof TTNativeUnifiedADData) {

            }else if (mFeedAd instanceof KSNativeUnifiedADData) {

            }else if (mFeedAd instanceof MSNativeUnifiedADData) {
                ((MSNativeUnifiedADData)mFeedAd).resumeVideo();
            }
        }
    }

    /**
     * Only MS ads support replay. Every other branch is empty.
     */
    @Override
    public void replay() {
        if(mFeedAd!=null){
            if(mFeedAd==null){

            }else if (mFeedAd instanceof GDTEvrcpUnifiedADData) {

            }else if (mFeedAd instanceof GMoreNativeUnifiedADData) {

            }else if (mFeedAd instanceof TTNativeUnifiedADData) {

            }else if (mFeedAd instanceof KSNativeUnifiedADData) {

            }else if (mFeedAd instanceof MSNativeUnifiedADData) {
                ((MSNativeUnifiedADData)mFeedAd).replay();
            }
        }
    }

    /**
     * Returns the view the caller must add for types that render their own view. A GDT ad instead
     * draws into the caller's container through bindAdToView, so no view is returned for it.
     */
    @Override
    public View getAdView() {
        if (mFeedAd != null) {
            if (mFeedAd instanceof GDTEvrcpUnifiedADData) {
                return null;
            }else if (mFeedAd instanceof GMoreNativeUnifiedADData) {
                return ((GMoreNativeUnifiedADData)mFeedAd).getAdView();
            }else if (mFeedAd instanceof TTNativeUnifiedADData) {
                return ((TTNativeUnifiedADData)mFeedAd).getExpressAdView();
            }else if (mFeedAd instanceof KSNativeUnifiedADData) {
                // Uses the Context stored by create, not the one passed to bindAdToView.
                return  ((KSNativeUnifiedADData)mFeedAd).getFeedView(context);
            }else if (mFeedAd instanceof KSEvrcpUnifiedADData) {
                // A default play config with no options set is built on every call and passed with
                // the stored Context.
                return ((KSEvrcpUnifiedADData)mFeedAd).getVideoView(context,new KsAdVideoPlayConfig.Builder().build());
            }else if (mFeedAd instanceof MSNativeUnifiedADData) {
                return ((MSNativeUnifiedADData)mFeedAd).getAdView();
            }
        }
        return null;
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // Comparing getClass excludes subclasses, and the private constructor means only create
        // can produce instances.
        if (obj == null || getClass() != obj.getClass()) return false;
        JNativeUnifiedADDataImpl that = (JNativeUnifiedADDataImpl) obj;
        // Equality rests on the creation time in milliseconds and the ad held. Two wrappers built
        // in the same millisecond are equal only for the same ad, and the same ad wrapped twice at
        // different times is not.
        return time == that.time && Objects.equals(mFeedAd, that.mFeedAd);
    }

    @Override
    public int hashCode() {
        // Kept consistent with equals: the creation time and the ad are hashed.
        return Objects.hash(time, mFeedAd);
    }



}
