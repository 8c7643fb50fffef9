/*
 * Lists satellites delivered as a sticky EventBus event and reacts to a toggle on each row. While
 * resumed, the activity is registered, so the last posted ArrayList<SatelliteInfo> reaches
 * getLatestSatellites on the main thread. That method builds a SatelliteAdapter and sets this
 * activity as its ToggleListener. onToggle with true reads a location through GpsTracker and shows
 * either the coordinate dialog or the tracker's settings alert; with false it shows an info
 * dialog. onDestroy releases the ad and dismisses either dialog still on screen.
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
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MoreSatellites extends AppCompatActivity implements ToggleListener {

    RecyclerView recyclerView;
    ImageView backButton;
    SatelliteAdapter adapter;
    /**
     * Holds the last non-empty list received; each such event replaces it outright.
     */
    ArrayList<SatelliteInfo> satellites;
    AlertDialog infoDialog,locationDialog;
    AdView adView;
    View whiteView;
    GpsTracker locationHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_satellites);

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

        backButton = findViewById(R.id.backPress);
        recyclerView = findViewById(R.id.recyclerView);
        // Tells RecyclerView that changes to the adapter's content do not change the view's own
        // size, so it can skip some layout work.
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering in onResume means the latest sticky list is delivered now, even if it was
        // posted while this screen was paused or not yet created.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unless the screen is only being recreated, as on rotation, every sticky event is removed,
        // not just the satellite list. Reopening the screen then shows nothing until a new list is
        // posted.
        if(EventBus.getDefault().isRegistered(this)){
            if (!isChangingConfigurations())
                EventBus.getDefault().removeAllStickyEvents();
            // Balances the register in onResume; the isRegistered check above keeps a second
            // unregister from running.
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * sticky = true replays the last posted list on registration. MAIN mode runs this on the UI
     * thread, which is needed to touch recyclerView.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getLatestSatellites(ArrayList<SatelliteInfo> latestSatellites) {
        // For example, a list of 3 entries gets a new adapter showing 3 rows. A null or empty list
        // leaves any earlier adapter in place and only hides the ad views and shows a toast.
        if (latestSatellites != null && latestSatellites.size() > 0) {
            satellites = latestSatellites;
            adapter = new SatelliteAdapter(MoreSatellites.this, latestSatellites);
            adapter.setListener(this);
            recyclerView.setAdapter(adapter);
        } else {
            // whiteView is hidden only inside the adView check, so the two ad-related views are
            // hidden together.
            if (adView != null) {
                adView.setVisibility(View.GONE);
                if (whiteView != null) {
                    whiteView.setVisibility(View.GONE);
                }
            }
            Toast.makeText(getApplicationContext(), "No satellite found at this time.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the same coordinate dialog as Connectivity. Here, though, connect starts
     * NewConnecting without finishing this activity, so going back returns to the list.
     */
    private void showLocationDialog(double latitude, double longitude) {
        try {
            // A null service or an exception while inflating or wiring the dialog is only printed,
            // and no dialog appears.
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            if (inflater != null) {
                View v = inflater.inflate(R.layout.location_dialog,null);
                AlertDialog.Builder alert = new AlertDialog.Builder(this);
                // Non-cancelable, so only the connect or no-thanks button closes the dialog.
                alert.setCancelable(false);
                if (v != null) {
                    try {
                        alert.setView(v);
                        locationDialog = alert.create();
                        if (locationDialog.getWindow() != null) {
                            locationDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        }
                        TextView connectButton = v.findViewById(R.id.connectNow);
                        TextView noThanks = v.findViewById(R.id.noThanks);
                        TextView latTv = v.findViewById(R.id.latSet);
                        TextView longTv = v.findViewById(R.id.longSet);

                        // The coordinates are appended with the default double-to-string format,
                        // e.g. "Latitude:  51.5".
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
                                //navigating to next activity
                                startActivity(new Intent(MoreSatellites.this, NewConnecting.class));
                                // Dismissed after the next screen is started, so the dialog is
                                // gone when the user comes back to this list.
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

    /**
     * Shows a one-button dialog; the button found by rateUsAllow only closes it. Failures are
     * printed, and no dialog appears.
     */
    private void showInfoDialog() {
        try {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater != null) {
                View v = inflater.inflate(R.layout.info_dialog,null);
                AlertDialog.Builder alert = new AlertDialog.Builder(this);
                alert.setCancelable(false);
                if (v != null) {
                    try {
                        alert.setView(v);
                        infoDialog = alert.create();
                        // Cancelable is turned off on both the builder and the dialog, so only the
                        // button closes it.
                        infoDialog.setCancelable(false);
                        if (infoDialog.getWindow() != null) {
                            infoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        }
                        TextView closeButton = v.findViewById(R.id.rateUsAllow);

                        closeButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                infoDialog.dismiss();
                            }
                        });
                        infoDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onToggle(boolean isChecked) {
        if(isChecked){
            // A new tracker is made on every checked toggle. This path tests the tracker's
            // canGetLocation field rather than calling isLocationAvailable.
            locationHelper = new GpsTracker(this);
            if (locationHelper.canGetLocation) {
                double latitude = locationHelper.getLatitude();
                double longitude = locationHelper.getLongitude();
                showLocationDialog(latitude, longitude);
            } else {
                locationHelper.showSettingsAlert();
            }
        }else{
            //showing info dialog
            showInfoDialog();
        }
    }

    @Override
    protected void onDestroy() {
        if(adView != null) {
            adView.destroy();
        }
        // Either dialog may still be up when the activity is destroyed; dismissing both keeps them
        // from outliving its window.
        if(locationDialog != null && locationDialog.isShowing()) {
            locationDialog.dismiss();
        }
        if(infoDialog !=  null && infoDialog.isShowing()) {
            infoDialog.dismiss();
        }
        super.onDestroy();
    }

}
