/*
 * Receives the events MSSplashAD forwards; onNoAD and onADLoaded are passed that wrapper, not the
 * SDK ad.
 */
package com.br.belvavan.ad.ms.ads.splash;

import com.br.belvavan.ad.sd.common.ad.JAbstractAD;
import com.br.belvavan.ad.sd.common.adlistener.CommonListener;
import com.br.belvavan.ad.sd.common.error.JAdError;

public interface MSSplashADListener extends CommonListener {

    void onADDismissed();

    void onNoAD(JAbstractAD adInstance, JAdError error);

    void onADClicked();

    void onADLoaded(JAbstractAD adInstance);

    void onADExposure();

    void onSkip();
}
