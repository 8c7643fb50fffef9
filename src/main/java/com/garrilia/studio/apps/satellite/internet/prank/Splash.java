/*
 * Shows the splash layout and, after a fixed delay, tries to show the interstitial that AdHelper
 * loaded earlier. If the ad shows, AdHelper's close listener opens Main; if it is not ready, Main
 * opens at once. onDestroy drops the pending callback, so leaving the splash early does not start
 * Main later.
 */
package com.garrilia.studio.apps.satellite.internet.prank;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

public class Splash extends AppCompatActivity {

    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash1);
        handler = new Handler();
        // The check runs 4500 ms after creation; an ad that is still loading at that moment is
        // skipped.
        handler.postDelayed(launchRunnable, 4500);
    }

    private Runnable launchRunnable = new Runnable() {
        @Override
        public void run() {
            // A true result means the ad is now on screen, and AdHelper's close listener will open
            // Main and finish this activity.
            if (!AdHelper.showInterstitial(Splash.this)) {
                //The interstitial wasn't loaded yet.
                startActivity(new Intent(Splash.this, Main.class));
                finish();
            }
        }
    };


    @Override
    protected void onDestroy() {
        if (handler != null) {
            handler.removeCallbacks(launchRunnable);
        }
        super.onDestroy();
    }
}
