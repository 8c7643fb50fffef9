/*
 * Shows one satellite's readings, taken from intent extras, on a screen with a banner ad and two
 * pop-up dialogs. onCreate loads the banner, binds the text views, fills them through
 * loadIntentExtras and wires the buttons. The connect button creates a GpsTracker each time it is
 * tapped. With a location available, it opens a dialog showing latitude and longitude that can go
 * on to NewConnecting; otherwise it shows the tracker's settings alert. The info button opens a
 * second dialog. onDestroy releases the banner and closes whichever dialogs are still showing.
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

public class SatelliteDetails extends AppCompatActivity {

    ImageView connectButton, infoButton, backButton;
    TextView prnText, azimuthText, almanacText, fixText, snrText, nameText, ephemerisText, elevationText;
    AdView adView;
    /**
     * Made visible only when the banner reports a loaded ad.
     */
    View whiteView;

    /**
     * Both dialogs are kept in fields so that onDestroy can dismiss them if they are still on
     * screen.
     */
    AlertDialog infoDialog;
    AlertDialog locationDialog;
    /**
     * A new tracker is created and stored here on every connect tap.
     */
    GpsTracker locationTracker;

    /**
     * Inflates location_dialog with no parent and wraps it in a dialog that only its own buttons
     * can close. It puts the coordinates into the layout and shows it. Any exception while
     * building or showing the dialog is printed, and no dialog appears.
     */
    private void showLocationDialog(double latitude, double longitude) {
        try {
            LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater != null) {
                View dialogView = inflater.inflate(R.layout.location_dialog, null);
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                // A non-cancelable dialog ignores the back key and taps outside it, so the user
                // has to pick one of the two buttons.
                dialogBuilder.setCancelable(false);
                if (dialogView != null) {
                    try {
                        dialogBuilder.setView(dialogView);
                        locationDialog = dialogBuilder.create();
                        if (locationDialog.getWindow() != null) {
                            // With a transparent window background, only the layout's own drawing
                            // is visible around its content.
                            locationDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        }
                        TextView connectNow = dialogView.findViewById(R.id.connectNow);
                        TextView noThanks = dialogView.findViewById(R.id.noThanks);
                        TextView latView = dialogView.findViewById(R.id.latSet);
                        TextView lngView = dialogView.findViewById(R.id.longSet);

                        // Java's double-to-string form is used, so 12.5 shows as "Latitude:
                        // 12.5", with two spaces after the colon.
                        latView.setText("Latitude:  " + latitude);
                        lngView.setText("Longitude:  " + longitude);

                        noThanks.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                locationDialog.dismiss();
                            }
                        });

                        connectNow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Starts NewConnecting without finishing this screen, so going
                                // back returns here.
                                startActivity(new Intent(SatelliteDetails.this, NewConnecting.class));
                                locationDialog.dismiss();
                            }
                        });
                        locationDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Must run after the text views are bound, because it writes straight into them. Missing
     * numeric extras show as 0 or 0.0, and missing flags show as false.
     */
    private void loadIntentExtras() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            int prn = getIntent().getIntExtra("prn", 0);
            prnText.setText(String.valueOf(prn));

            String name = getIntent().getStringExtra("name");
            nameText.setText(name);

            float azimuth = getIntent().getFloatExtra("azimuth", 0);
            // The float is joined with a degree sign, so 123.5 becomes "123.5°".
            azimuthText.setText(azimuth + "°");

            float elevation = getIntent().getFloatExtra("elevation", 0);
            elevationText.setText(elevation + "°");

            float snr = getIntent().getFloatExtra("snr", 0);
            snrText.setText(String.valueOf(snr));

            boolean almanac = getIntent().getBooleanExtra("almanac", false);
            // String.valueOf renders the flags as "true" or "false".
            almanacText.setText(String.valueOf(almanac));

            boolean ephemeris = getIntent().getBooleanExtra("ephemeris", false);
            ephemerisText.setText(String.valueOf(ephemeris));

            boolean fix = getIntent().getBooleanExtra("fix", false);
            fixText.setText(String.valueOf(fix));
        }
    }

    /**
     * Builds and shows the info dialog in the same way as the location dialog. Its only way out is
     * the rateUsAllow view, which dismisses it. Exceptions are printed, and then no dialog
     * appears.
     */
    private void showInfoDialog() {
        try {
            LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater != null) {
                View dialogView = inflater.inflate(R.layout.info_dialog, null);
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                dialogBuilder.setCancelable(false);
                if (dialogView != null) {
                    try {
                        dialogBuilder.setView(dialogView);
                        infoDialog = dialogBuilder.create();
                        // Non-cancelable on both the builder and the created dialog, so back and
                        // outside taps do nothing.
                        infoDialog.setCancelable(false);
                        if (infoDialog.getWindow() != null) {
                            infoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        }
                        TextView closeButton = dialogView.findViewById(R.id.rateUsAllow);
                        closeButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                infoDialog.dismiss();
                            }
                        });
                        infoDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_satellite_details);

        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        whiteView = findViewById(R.id.whiteView);
        // The listener is attached after loadAd has started, but it only reacts to the loaded
        // event.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                whiteView.setVisibility(View.VISIBLE);
            }
        });
        prnText = findViewById(R.id.satPrn);
        azimuthText = findViewById(R.id.satAzimuth);
        almanacText = findViewById(R.id.satAlmanac);
        fixText = findViewById(R.id.satFix);
        snrText = findViewById(R.id.satSnr);
        nameText = findViewById(R.id.satName);
        ephemerisText = findViewById(R.id.satEphemeris);
        elevationText = findViewById(R.id.satElevation);

        backButton = findViewById(R.id.backPress);
        // Placed after every text view has been found, because loadIntentExtras calls setText on
        // all of them.
        loadIntentExtras();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        connectButton = findViewById(R.id.satConnect);
        infoButton = findViewById(R.id.infoDialog);

        connectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tracker's canGetLocation field decides the path: coordinates go into the
                // location dialog, otherwise the tracker's own settings alert is shown.
                locationTracker = new GpsTracker(SatelliteDetails.this);
                if (locationTracker.canGetLocation) {
                    double latitude = locationTracker.getLatitude();
                    double longitude = locationTracker.getLongitude();
                    showLocationDialog(latitude, longitude);
                } else {
                    locationTracker.showSettingsAlert();
                }
            }
        });
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInfoDialog();
            }
        });

    }

    /**
     * Destroys the banner and dismisses any dialog that is still showing before calling super, so
     * no dialog window stays attached to the finished activity.
     */
    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        if (infoDialog != null && infoDialog.isShowing()) {
            infoDialog.dismiss();
        }
        if (locationDialog != null && locationDialog.isShowing()) {
            locationDialog.dismiss();
        }
        super.onDestroy();
    }
}
