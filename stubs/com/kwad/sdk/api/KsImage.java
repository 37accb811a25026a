// Plain stand-in for the KS SDK's KsImage, used here because the real SDK can't be had; it does
// the plain work only (members the project calls; see standin.StandInAds).
package com.kwad.sdk.api;

public interface KsImage {
    boolean isValid();

    String getImageUrl();
}
