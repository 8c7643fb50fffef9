/*
 * Decides the first screen from a stored flag. It starts the interstitial load, then either goes
 * straight to Splash when the user has accepted before, or shows the terms layout until the start
 * button is pressed. Pressing start initializes Mobile Ads, saves the flag and moves to Splash.
 * The policy text opens a web page.
 */
package com.garrilia.studio.apps.satellite.internet.prank;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class TermsAndConditionsActivity extends AppCompatActivity {
    TextView policyLink, startButton;
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = getSharedPreferences("GpsSpeedometerJZZ", Context.MODE_PRIVATE);
        // Runs before the branch on both paths, so the load is already under way when Splash
        // checks for the ad 4.5 seconds later.
        AdHelper.loadInterstitial(TermsAndConditionsActivity.this);
        // The flag is set once start has been pressed on an earlier launch. No layout is set on
        // this path because the activity finishes right away.
        if (prefs.getBoolean("isprivacyview", false)) {
            //User has already seen Privacy Policy
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {

                }
            });
            startActivity(new Intent(TermsAndConditionsActivity.this, Splash.class));
            finish();
        } else {
            setContentView(R.layout.term_and_conditions);
            startButton = findViewById(R.id.btn_start);
            policyLink = findViewById(R.id.policyClick);

            startButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobileAds.initialize(TermsAndConditionsActivity.this, new OnInitializationCompleteListener() {
                        @Override
                        public void onInitializationComplete(InitializationStatus initializationStatus) {

                        }
                    });
                    // apply() writes the flag in the background; the next launch reads it in the
                    // check above and skips this screen.
                    prefs.edit().putBoolean("isprivacyview", true).apply();
                    startActivity(new Intent(TermsAndConditionsActivity.this, Splash.class));
                    finish();
                }
            });
            policyLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy-policy.example/apps.html"));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }
}
