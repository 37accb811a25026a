// Plain stand-in for the KS SDK's AdExposureFailedReason, used here because the real SDK can't be had; it does
// the plain work only (members the project calls; see standin.StandInAds).
package com.kwad.sdk.api.model;

public class AdExposureFailedReason {
}
