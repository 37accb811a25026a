/*
 * Lazily created singleton handed to the KS SDK as its custom controller, holding whether the
 * person agreed to the privacy terms.
 */
package com.br.belvavan.ad.sd.managers;

import com.kwad.sdk.api.KsCustomController;

/**
 * The KS SDK's custom controller, built from the person's privacy choice
 * (SpUtil "user_agree_privacy").
 */
public class UserDataObtainController extends KsCustomController {

    private static volatile UserDataObtainController instance;

    private volatile boolean userAgree;

    public static UserDataObtainController getInstance() {
        if (instance == null) {
            synchronized (UserDataObtainController.class) {
                if (instance == null) {
                    instance = new UserDataObtainController();
                }
            }
        }
        return instance;
    }

    /**
     * Returning this lets the flag be set and the instance passed on in one expression.
     */
    public UserDataObtainController setUserAgree(boolean userAgree) {
        this.userAgree = userAgree;
        return this;
    }
}
