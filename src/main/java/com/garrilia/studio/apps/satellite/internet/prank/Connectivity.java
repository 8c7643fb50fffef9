/*
 * Screen with an ad banner, a back image and a location button. Each press of the button builds a
 * new GpsTracker; when it reports a location, the coordinates go into a dialog. The dialog's
 * connect option opens NewConnecting and closes this screen, and its other option only closes the
 * dialog. Without a location, the tracker's settings alert is shown instead. onDestroy releases
 * the ad and dismisses the dialog if it is still on screen.
 */
package com.garrilia.studio.apps.satellite.internet.prank;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Connectivity extends AppCompatActivity {

    /**
     * Replaced by a new tracker on every button press; only the latest one is kept.
     */
    GpsTracker locationHelper;
    ImageView showLocationButton,backButton;
    AlertDialog locationDialog;
    AdView adView;
    /**
     * Made visible only from onAdLoaded, so it appears together with a loaded ad.
     */
    View whiteView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.connectivity);

        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        whiteView = findViewById(R.id.whiteView);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                whiteView.setVisibility(View.VISIBLE);
            }
        });

        showLocationButton = findViewById(R.id.btnShowLocation);
        backButton = findViewById(R.id.backPress);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        showLocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh tracker on each press means the coordinates are read again rather than
                // reused from an earlier press.
                locationHelper = new GpsTracker(Connectivity.this);
                if(locationHelper.isLocationAvailable()) {
                    double latitude = locationHelper.getLatitude();
                    double longitude = locationHelper.getLongitude();
                    showLocationDialog(latitude, longitude);
                } else {
                    locationHelper.showSettingsAlert();
                }

            }
        });
    }

    private void showLocationDialog(double latitude, double longitude) {
        try {
            // getSystemService may return null, and the inflate and lookup steps below can throw.
            // Each such failure is only printed, so the dialog simply does not appear.
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater != null) {
                // Inflated with no parent because the dialog supplies its own container through
                // setView.
                View v = inflater.inflate(R.layout.location_dialog,null);
                AlertDialog.Builder alert = new AlertDialog.Builder(this);
                // Non-cancelable, so back presses and outside taps do not close it; one of the two
                // buttons is the only way out.
                alert.setCancelable(false);
                if (v != null) {
                    try {
                        alert.setView(v);
                        // Stored in the field so the button listeners and onDestroy can reach this
                        // same dialog; a later press replaces it.
                        locationDialog = alert.create();
                        if (locationDialog.getWindow() != null) {
                            // A transparent window background lets the inflated layout's own shape
                            // show instead of the default dialog frame.
                            locationDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        }
                        TextView connectButton = v.findViewById(R.id.connectNow);
                        TextView noThanks = v.findViewById(R.id.noThanks);
                        TextView latTv = v.findViewById(R.id.latSet);
                        TextView longTv = v.findViewById(R.id.longSet);

                        // A latitude of 51.5 shows as "Latitude:  51.5", using the default
                        // double-to-string format.
                        latTv.setText("Latitude:  " + latitude);
                        longTv.setText("Longitude:  " + longitude);

                        noThanks.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                locationDialog.dismiss();
                            }
                        });

                        connectButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // navigateToConnecting also finishes this activity, so the dialog
                                // is dismissed after the screen change has been requested.
                                navigateToConnecting();
                                locationDialog.dismiss();

                            }
                        });
                        locationDialog.show();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void navigateToConnecting() {
        //navigating to next activity
        startActivity(new Intent(Connectivity.this, NewConnecting.class));
        // Finishing removes this screen from the back stack, so leaving NewConnecting does not
        // return here.
        finish();
    }

    @Override
    protected void onDestroy() {
        if(adView != null) {
            adView.destroy();
        }
        // Dismissing a dialog that is still showing keeps it from outliving the activity's window.
        if(locationDialog != null && locationDialog.isShowing()) {
            locationDialog.dismiss();
        }
        super.onDestroy();
    }
}
