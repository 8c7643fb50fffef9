/*
 * Stand-in for the ad SDK, which no registry here serves: an ad service is not rebuilt. No ad is
 * ever delivered, so no callback of this listener is ever made.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
