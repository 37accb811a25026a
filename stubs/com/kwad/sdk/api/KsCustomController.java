// Plain stand-in for the KS SDK's KsCustomController, used here because the real SDK can't be had; it does
// the plain work only (members the project calls; see standin.StandInAds).
package com.kwad.sdk.api;

/** What the app lets the SDK read; the project's UserDataObtainController extends it. */
public class KsCustomController {
}
