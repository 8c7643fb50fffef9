/*
 * Keeps one interstitial ad in a static field that every caller shares. loadInterstitial replaces
 * that ad and starts loading it, using the unit ID from string resources. showInterstitial shows
 * the ad only once it has loaded and then returns true; when the user closes the ad, it opens Main
 * and finishes the given activity. If it returns false, the caller has to move on by itself.
 */
package com.garrilia.studio.apps.satellite.internet.prank;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdHelper {

    private static InterstitialAd interstitialAd;

    public static void loadInterstitial(Activity activity) {
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(activity.getResources().getString(R.string.admob_interstitial));
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public static boolean showInterstitial(Activity activity) {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            // Closing the ad is the only thing that moves on from the calling screen. A caller
            // that gets true must therefore not also start Main.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    activity.startActivity(new Intent(activity, Main.class));
                    activity.finish();
                }
            });
            return true;
        } else {
            return false;
        }
    }
}
