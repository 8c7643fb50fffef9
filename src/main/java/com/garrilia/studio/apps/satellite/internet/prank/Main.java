/*
 * Runs the app's home screen: four buttons that read a GPS fix and show its coordinates, a
 * data-usage entry, a more-satellites screen, a navigation drawer, banner and interstitial ads,
 * and rate and exit dialogs. While fine-location permission is held, onResume registers a location
 * listener and a GPS status listener, and onGpsStatusChanged adds one SatelliteInfo per new PRN to
 * satellites, named from the knownSatellites table; onPause removes both listeners. The flag
 * pendingMoreSatellites is set by the button handlers and read by the interstitial's onAdClosed,
 * which uses it to choose the screen opened after the ad closes. SharedPreferences keep a launch
 * counter, "firstTimeRateUs", and a "rateClicked" flag, which together decide whether back press
 * shows the rate dialog or the exit dialog. Each dialog is stored in a field so that onDestroy can
 * dismiss any that is still showing.
 */
package com.garrilia.studio.apps.satellite.internet.prank;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.navigation.NavigationView;
import com.miritra.the.it.solution.market.library.activity.PromotionalApps;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

/**
 * Acts as the click listener for the four home buttons, the drawer's item listener and the GPS
 * status listener, so one instance receives all three kinds of callback.
 */
public class Main extends AppCompatActivity
        implements View.OnClickListener, NavigationView.OnNavigationItemSelectedListener, GpsStatus.Listener {

    AlertDialog adDialog;
    AlertDialog locationDialog;

    AlertDialog locationPermissionDialog;
    AlertDialog rateDialog;
    InterstitialAd interstitialAd;
    /**
     * Set to true by the more-satellites button and to false by onClick; onAdClosed reads it to
     * open MoreSatellites when true and NewConnecting when false.
     */
    boolean pendingMoreSatellites = false;
    /**
     * Replaced by a new GpsTracker on each button press; onDestroy stops only the most recent one.
     */
    GpsTracker satelliteLocator;
    /**
     * Each package field is appended to this prefix to build a store URI in the ad dialog, for
     * example the prefix followed by speedometerPackage.
     */
    String marketUrlPrefix = "market://details?id=";
    /**
     * The package fields stay null until onCreate assigns them, so the ad dialog's links depend on
     * onCreate having run.
     */
    String speedometerPackage;
    String personalTrackerPackage;
    String routeFinderPackage;
    AdView adView;
    ImageView button1;
    ImageView button2;
    ImageView button3;
    ImageView button4;
    /**
     * Made visible only when the banner's onAdLoaded fires.
     */
    View whiteView;
    ImageView moreSatellitesButton;
    /**
     * Starts null and is replaced by a new dialog on each showPrivacyDialog call; onDestroy
     * dismisses whichever one was created last.
     */
    AlertDialog privacyDialog = null;
    String videoDownloaderPackage;
    String alwaysOnDisplayPackage;
    String callerNamePackage;
    ImageView discoverButton;
    DrawerLayout drawer;
    ImageView animatedImage;

    /**
     * Inflates location_dialog, writes the given coordinates into it and shows it as a
     * non-cancelable dialog, so only its two buttons can close it. Any exception is printed and
     * swallowed, which leaves the screen with no dialog.
     */
    @SuppressLint("SetTextI18n")
    private void showLocationDialog(final double lat, final double lon) {
        try {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (layoutInflater != null) {
                View view = layoutInflater.inflate(R.layout.location_dialog, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(false);
                if (view != null) {
                    try {
                        builder.setView(view);
                        locationDialog = builder.create();
                        if (locationDialog.getWindow() != null) {
                            locationDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        }

                        final TextView connectNow = view.findViewById(R.id.connectNow);

                        final TextView noThanks = view.findViewById(R.id.noThanks);
                        final TextView latSet = view.findViewById(R.id.latSet);
                        final TextView longSet = view.findViewById(R.id.longSet);
                        // The double goes through Java's default string conversion, so 12.5
                        // becomes "Latitude:  12.5" with no rounding or fixed decimal places.
                        latSet.setText("Latitude:  " + lat);
                        longSet.setText("Longitude:  " + lon);
                        noThanks.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                locationDialog.dismiss();
                            }
                        });
                        connectNow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Both branches end in NewConnecting. The else branch opens it
                                // directly. The other branch goes through the interstitial
                                // listener's onAdClosed(), which starts NewConnecting because
                                // pendingMoreSatellites is false on this path. This needs
                                // interstitialAd, which is created in onCreate.
                                if (interstitialAd.isLoaded()) {
                                    interstitialAd.show();
                                } else {
                                    startActivity(new Intent(Main.this, NewConnecting.class));
                                }
                                // Dismissal runs after show() or startActivity() on both paths, so
                                // the dialog never stays behind the next screen.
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
     * Starts from MODE_ALLOWED, and on Lollipop and later replaces that with the app-op mode for
     * GET_USAGE_STATS for this uid and package. MODE_DEFAULT falls back to the manifest permission
     * check on M and later, and to false before M. Any other mode yields true only on KitKat or
     * later when the mode is MODE_ALLOWED. Worked case: on KitKat, where the op is not queried,
     * mode stays MODE_ALLOWED and the result is true; below KitKat the result is false.
     */
    @SuppressWarnings("deprecation")
    private boolean hasUsageStatsPermission(Context context) {
        AppOpsManager appOps = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        int mode = AppOpsManager.MODE_ALLOWED;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && appOps != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // checkOpNoThrow reports a denied or unknown op as a mode value instead of
                // throwing, so the branches below see every outcome.
                mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                        Process.myUid(), context.getPackageName());

            }
        }

        // MODE_DEFAULT means no explicit app-op setting was made, so the manifest-level permission
        // decides instead.
        if (mode == AppOpsManager.MODE_DEFAULT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return (context.checkCallingOrSelfPermission(Manifest.permission.PACKAGE_USAGE_STATS) == PackageManager.PERMISSION_GRANTED);
            } else {
                return false;
            }
        } else {
            return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && mode == AppOpsManager.MODE_ALLOWED);
        }
    }

    /**
     * Builds the exit dialog reached from onBackPressed: six image tiles, each opening the store
     * page of one package field, an exit text that finishes the activity, and a close icon that
     * only dismisses the dialog. The dialog is non-cancelable, so the system back key cannot close
     * it.
     */
    @SuppressLint("SetTextI18n")
    private void showAdDialog() {

        try {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (layoutInflater != null) {
                View view = layoutInflater.inflate(R.layout.new_layout, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(false);
                if (view != null) {
                    try {
                        builder.setView(view);
                        adDialog = builder.create();
                        if (adDialog.getWindow() != null) {
                            adDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        }
                        // bringToFront keeps the top image drawn over its siblings in the inflated
                        // layout.
                        final ImageView top = view.findViewById(R.id.backTop);
                        top.bringToFront();
                        ImageView close = view.findViewById(R.id.closeDialog);

                        ImageView ad1 = view.findViewById(R.id.firstAd);
                        ImageView ad2 = view.findViewById(R.id.secAd);
                        ImageView ad3 = view.findViewById(R.id.thirdAd);

                        ImageView ad4 = view.findViewById(R.id.forthAd);
                        ImageView ad5 = view.findViewById(R.id.fifthAd);
                        ImageView ad6 = view.findViewById(R.id.sixthAd);

                        ad1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The catch covers the ActivityNotFoundException that occurs when
                                // no installed app handles the market: scheme, so a tap then does
                                // nothing.
                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                            .parse(marketUrlPrefix + speedometerPackage)));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        ad2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                            .parse(marketUrlPrefix + personalTrackerPackage)));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        ad3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                            .parse(marketUrlPrefix + routeFinderPackage)));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        ad4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                            .parse(marketUrlPrefix + videoDownloaderPackage)));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        ad5.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                            .parse(marketUrlPrefix + alwaysOnDisplayPackage)));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        ad6.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                            .parse(marketUrlPrefix + callerNamePackage)));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        final TextView exit = view.findViewById(R.id.exitButton);


                        exit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // finish() only schedules the activity's end, so the dialog is
                                // dismissed in the same tap rather than being left attached to a
                                // closing window.
                                finish();
                                adDialog.dismiss();

                            }
                        });
                        close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                adDialog.dismiss();
                            }
                        });
                        adDialog.show();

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
     * Checks only ACCESS_FINE_LOCATION. Each location path in this class gates on this method, so
     * coarse-only permission counts as no permission.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    ImageView hamburgerIcon;

    ImageView privacyPolicyButton;

    /**
     * Holds the application context once onCreate has run; onRequestPermissionsResult uses it as
     * the toast context.
     */
    public static Context appContext;

    /**
     * Filled by onGpsStatusChanged and posted to MoreSatellites through EventBus. The shown code
     * never clears it, so it grows for the activity's lifetime.
     */
    ArrayList<SatelliteInfo> satellites;

    /**
     * Holds the PRNs that already have an entry in satellites; HashSet.add returns false for a
     * repeat, which is how duplicates are skipped.
     */
    HashSet<Integer> seenPrns;
    LocationManager locationManager = null;
    /**
     * Created anew in each onResume and removed in onPause.
     */
    LocationListener locationListener;

    /**
     * Maps PRN to display name for onGpsStatusChanged; it is filled once by loadSatellites.
     */
    ArrayList<SatelliteId> knownSatellites;
    LinearLayout dataUsageLayout;
    /**
     * The total byte counters are read once in onCreate; the data-usage click compares them with
     * TrafficStats.UNSUPPORTED to decide whether the feature is offered.
     */
    long rxBytesStart;
    long txBytesStart;
    View navHeaderView;
    SharedPreferences preferences;
    RelativeLayout navHeaderContainer;

    /**
     * Adds 31 PRN/name pairs, each PRN once, covering PRNs 1 to 32 except 23; a satellite
     * reporting PRN 23 therefore becomes "Unknown". knownSatellites must already exist, which
     * onCreate ensures by creating it before this call. A second call would append the same pairs
     * again.
     */
    private void loadSatellites() {
        knownSatellites.add(new SatelliteId(13, "USA-132"));
        knownSatellites.add(new SatelliteId(11, "USA-145"));
        knownSatellites.add(new SatelliteId(20, "USA-150"));
        knownSatellites.add(new SatelliteId(28, "USA-151"));
        knownSatellites.add(new SatelliteId(14, "USA-154"));
        knownSatellites.add(new SatelliteId(16, "USA-166"));
        knownSatellites.add(new SatelliteId(21, "USA-168"));
        knownSatellites.add(new SatelliteId(22, "USA-175"));
        knownSatellites.add(new SatelliteId(19, "USA-177"));
        knownSatellites.add(new SatelliteId(2, "USA-180"));
        knownSatellites.add(new SatelliteId(17, "USA-183"));
        knownSatellites.add(new SatelliteId(31, "USA-190"));
        knownSatellites.add(new SatelliteId(12, "USA-192"));
        knownSatellites.add(new SatelliteId(15, "USA-196"));
        knownSatellites.add(new SatelliteId(29, "USA-199"));
        knownSatellites.add(new SatelliteId(7, "USA-201"));
        knownSatellites.add(new SatelliteId(5, "USA-206"));
        knownSatellites.add(new SatelliteId(25, "USA-213"));
        knownSatellites.add(new SatelliteId(1, "USA-232"));
        knownSatellites.add(new SatelliteId(24, "USA-239"));
        knownSatellites.add(new SatelliteId(27, "USA-242"));
        knownSatellites.add(new SatelliteId(30, "USA-248"));
        knownSatellites.add(new SatelliteId(6, "USA-251"));
        knownSatellites.add(new SatelliteId(9, "USA-256"));
        knownSatellites.add(new SatelliteId(3, "USA-258"));
        knownSatellites.add(new SatelliteId(26, "USA-260"));
        knownSatellites.add(new SatelliteId(8, "USA-262"));
        knownSatellites.add(new SatelliteId(10, "USA-265"));
        knownSatellites.add(new SatelliteId(32, "USA-266"));
        knownSatellites.add(new SatelliteId(4, "USA-289"));
        knownSatellites.add(new SatelliteId(18, "USA-293"));
    }

    /**
     * Shows the non-cancelable location permission dialog. Allow requests ACCESS_FINE_LOCATION
     * with request code 5, which case 5 of onRequestPermissionsResult handles; below M it only
     * closes the dialog. Both buttons dismiss it.
     */
    @SuppressLint("SetTextI18n")
    private void showLocationPermissionDialog() {
        try {

            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (layoutInflater != null) {
                View view = layoutInflater.inflate(R.layout.location_permission, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(false);
                if (view != null) {
                    try {
                        builder.setView(view);
                        locationPermissionDialog = builder.create();
                        locationPermissionDialog.setCancelable(false);
                        if (locationPermissionDialog.getWindow() != null) {
                            locationPermissionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        }
                        final TextView allowPerm = view.findViewById(R.id.allowPerm);
                        final TextView cancelPerm = view.findViewById(R.id.cancelPerm);
                        allowPerm.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    // requestPermissions is an Activity method added in M, hence
                                    // the version guard around it.
                                    requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 5);
                                }
                                locationPermissionDialog.dismiss();
                            }
                        });
                        cancelPerm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                locationPermissionDialog.dismiss();
                            }
                        });
                        locationPermissionDialog.show();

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
     * Creates a new privacy dialog from privacy_dialog on each call and shows it; the OK text
     * dismisses it. An inflate failure leaves view null, and then nothing is shown.
     */
    private void showPrivacyDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        View view = null;
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (layoutInflater != null) {

            try {
                view = layoutInflater.inflate(R.layout.privacy_dialog, null, false);
                if (view != null) {
                    builder.setView(view);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (view != null) {
                TextView privacyData = view.findViewById(R.id.privacyData);

                try {
                    privacyDialog = builder.create();
                    if (privacyDialog.getWindow() != null) {
                        privacyDialog.getWindow().setBackgroundDrawable(
                                new ColorDrawable(Color.TRANSPARENT));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                TextView privacyButton = view.findViewById(R.id.privacyButton);
                // A dialog fresh from create() is not showing yet, so on a normal call the else
                // branch runs and shows it.
                if (privacyDialog != null && privacyDialog.isShowing()) {
                    privacyDialog.dismiss();
                } else if (privacyDialog != null) {
                    privacyDialog.show();
                }

                privacyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        privacyDialog.dismiss();
                    }
                });

            }
        }
    }

    /**
     * Shows the non-cancelable rate dialog. Every exit path (close, No thanks and the action
     * button) stores "rateClicked" = true, which stops onBackPressed from offering this dialog
     * again. The action text follows the star rating: above 3 it reads "Rate Us" and opens this
     * app's store page; 3 or less it reads "Feedback" and opens an email draft.
     */
    @SuppressLint("SetTextI18n")
    private void showRateDialog() {

        try {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (layoutInflater != null) {
                View view = layoutInflater.inflate(R.layout.rate_dialog, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(false);
                if (view != null) {
                    try {
                        builder.setView(view);
                        rateDialog = builder.create();
                        if (rateDialog.getWindow() != null) {
                            rateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        }
                        final ImageView top = view.findViewById(R.id.rateTop);
                        top.bringToFront();
                        final TextView rateUs = view.findViewById(R.id.rateUsAllow);
                        final TextView noThanks = view.findViewById(R.id.noThanks);
                        ImageView close = view.findViewById(R.id.closeDialog);

                        close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (preferences != null) {
                                    // apply() writes the preference asynchronously, so the dismiss
                                    // below is not held up by disk I/O.
                                    preferences.edit().putBoolean("rateClicked", true).apply();

                                }
                                rateDialog.dismiss();
                            }
                        });
                        final MaterialRatingBar ratingBar = view.findViewById(R.id.rateStars);
                        noThanks.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (preferences != null) {
                                    preferences.edit().putBoolean("rateClicked", true).apply();

                                }
                                rateDialog.dismiss();
                            }
                        });

                        ratingBar.setOnRatingChangeListener(new MaterialRatingBar.OnRatingChangeListener() {
                            @Override
                            public void onRatingChanged(MaterialRatingBar ratingBar, float rating) {
                                // Any rating change enables the action text, and the threshold
                                // below sets its label.
                                rateUs.setEnabled(true);
                                if (rating > 3)
                                    rateUs.setText("Rate Us");
                                else
                                    rateUs.setText("Feedback");

                            }
                        });

                        rateUs.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (preferences != null) {
                                    preferences.edit().putBoolean("rateClicked", true).apply();

                                }

                                // Compares the bar's current value rather than the last callback
                                // value. Worked case: 4 stars give 4 > 3, so the store page opens;
                                // 3 stars go to the feedback email.
                                if (ratingBar.getRating() > 3) {

                                    try {
                                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                                        startActivity(goToMarket);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // ACTION_SENDTO with a mailto URI makes the email app prefill
                                    // subject and body from the query part.
                                    Uri uri = Uri.parse("mailto:support@apps.example?subject=Satellite Prank&body=Type here");
                                    Intent feedbackMail = new Intent(Intent.ACTION_SENDTO, uri);
                                    try {
                                        startActivity(feedbackMail);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                rateDialog.dismiss();

                            }
                        });
                        rateDialog.show();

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
     * Needs interstitialAd to be non-null, which onCreate creates before its first call.
     * onAdClosed calls this again so that each later show has a freshly loaded ad.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    AlertDialog usageAccessDialog;

    /**
     * Shows the non-cancelable usage-access dialog. On M and later, Allow first requests
     * READ_PHONE_STATE with code 95; once that is granted and usage access is missing, it opens
     * the usage access settings and dismisses. When both are already granted, or below M, Allow
     * does nothing and the dialog stays until Cancel.
     */
    @SuppressLint("SetTextI18n")
    private void showUsageAccessDialog() {

        try {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (layoutInflater != null) {
                View view = layoutInflater.inflate(R.layout.usage_access_permission, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(false);
                if (view != null) {
                    try {
                        builder.setView(view);
                        usageAccessDialog = builder.create();
                        usageAccessDialog.setCancelable(false);
                        if (usageAccessDialog.getWindow() != null) {
                            usageAccessDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        }
                        final TextView allowUsage = view.findViewById(R.id.allowUsage);
                        final TextView cancelUsage = view.findViewById(R.id.cancelUsage);
                        allowUsage.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    if (ContextCompat.checkSelfPermission(Main.this, Manifest.permission.READ_PHONE_STATE)
                                            != PackageManager.PERMISSION_GRANTED) {
                                        // The grant result for code 95 reaches
                                        // onRequestPermissionsResult, so the user must tap Allow
                                        // again to reach the settings screen.
                                        requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 95);
                                    } else {
                                        if (!hasUsageStatsPermission(Main.this)) {
                                            Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                                            startActivity(intent);
                                            usageAccessDialog.dismiss();

                                        }
                                    }
                                }
                            }
                        });
                        cancelUsage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                usageAccessDialog.dismiss();
                            }
                        });
                        usageAccessDialog.show();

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
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();


        if (id == R.id.mRateUs) {
            try {
                // showRateDialog catches its own exceptions, so this catch has nothing to receive.
                showRateDialog();
            } catch (android.content.ActivityNotFoundException anfe) {
            }

        } else if (id == R.id.mMoreApps) {

            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                        "https://play.google.com/store/apps/developer?id=Example+Developer"
                )));
            } catch (android.content.ActivityNotFoundException anfe) {

                // Runs when the first startActivity throws ActivityNotFoundException, and retries
                // the same URI through a chooser titled "More Apps".
                startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse(
                        "https://play.google.com/store/apps/developer?id=Example+Developer"
                )), "More Apps"));
            }

        } else if (id == R.id.nav_privacy_policy) {
            showPrivacyDialog();

        } else if (id == R.id.nav_share) {
            try {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                // The shared text ends with this app's own package name, so the link stays correct
                // if the application id changes.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Download this Application from https://play.google.com/store/apps/details?id=" + getPackageName());
                startActivity(Intent.createChooser(sendIntent, "Share"));
            } catch (android.content.ActivityNotFoundException anfe) {
                anfe.printStackTrace();
            }
        }
        drawer.closeDrawer(Gravity.START);
        return true;
    }

    @Override
    public void onBackPressed() {

        if (preferences != null && preferences.getInt("firstTimeRateUs", 0) == 1 && !preferences.getBoolean("rateClicked", false)) {
            showRateDialog();
        } else {
            showAdDialog();
        }
    }

    @Override
    public void onClick(View v) {
        // Cleared so that an interstitial shown from the location dialog leads onAdClosed to
        // NewConnecting rather than MoreSatellites.
        pendingMoreSatellites = false;
        satelliteLocator = new GpsTracker(Main.this);
        if (!hasLocationPermission()) {
            showLocationPermissionDialog();
        } else {
            if (satelliteLocator.canGetLocation) {
                if (hasLocationPermission()) {
                    showLocationDialog(satelliteLocator.getLatitude(), satelliteLocator.getLongitude());
                }

            } else {
                if (hasLocationPermission()) {
                    startActivity(new Intent(Main.this, Connectivity.class));
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maindrawer);
        preferences = getSharedPreferences("satellite_internet_prank", MODE_PRIVATE);
        appContext = getApplicationContext();

        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Created before any GPS status event can arrive, since onGpsStatusChanged adds to it and
        // onResume registers the listener only after onCreate.
        this.seenPrns = new HashSet<>();
        hamburgerIcon = findViewById(R.id.hamburgerIcon);
        satellites = new ArrayList<>();
        knownSatellites = new ArrayList<>();
        // Either total is TrafficStats.UNSUPPORTED (-1) on devices without traffic statistics,
        // which the data-usage click turns into a toast.
        rxBytesStart = TrafficStats.getTotalRxBytes();
        txBytesStart = TrafficStats.getTotalTxBytes();
        dataUsageLayout = findViewById(R.id.dataUsageText);
        privacyPolicyButton = findViewById(R.id.privacyPolicy);
        privacyPolicyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPrivacyDialog();
            }
        });
        dataUsageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // On M and later, usage access and READ_PHONE_STATE are required before the
                    // support check; a missing one routes to the usage-access dialog instead.
                    if (!hasUsageStatsPermission(Main.this)
                            || ContextCompat.checkSelfPermission(Main.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                        showUsageAccessDialog();
                    } else if (rxBytesStart == TrafficStats.UNSUPPORTED || txBytesStart == TrafficStats.UNSUPPORTED) {
                        Toast.makeText(getApplicationContext(), "Your device does not support this feature",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        startActivity(new Intent(Main.this, UsageDetailsActivity.class));
                    }
                } else {
                    if (rxBytesStart == TrafficStats.UNSUPPORTED || txBytesStart == TrafficStats.UNSUPPORTED) {
                        Toast.makeText(getApplicationContext(), "Your device does not support this feature",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        startActivity(new Intent(Main.this, UsageDetailsActivity.class));
                    }
                }

            }
        });

        loadSatellites();

        moreSatellitesButton = findViewById(R.id.moreSatellites);

        moreSatellitesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before anything else so that, if the interstitial shows, onAdClosed posts
                // satellites and opens MoreSatellites.
                pendingMoreSatellites = true;
                satelliteLocator = new GpsTracker(Main.this);
                if (hasLocationPermission()) {
                    if (satelliteLocator.canGetLocation) {
                        // An empty list means no GPS status event has supplied satellites since
                        // onCreate, so a toast is shown and no screen opens.
                        if (satellites != null && satellites.size() > 0) {
                            if (interstitialAd != null && interstitialAd.isLoaded()) {
                                interstitialAd.show();
                            } else {
                                // postSticky keeps the list in EventBus after posting, so
                                // MoreSatellites can still receive it when it registers after
                                // starting.
                                EventBus.getDefault().postSticky(satellites);
                                startActivity(new Intent(Main.this, MoreSatellites.class));
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "No satellites found at this time.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Reached when GpsTracker reports it cannot get a location.
                        satelliteLocator.showSettingsAlert();
                    }

                } else {
                    showLocationPermissionDialog();
                }

            }
        });

        hamburgerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the drawer; drawer is read at click time, so its later assignment in
                // this method is already done when a tap arrives.
                if (!drawer.isDrawerOpen(Gravity.START)) {
                    drawer.openDrawer(Gravity.START);
                } else {
                    drawer.closeDrawer(Gravity.START);
                }
            }
        });

        // The counter stops at 3. Worked trace: first launch 0→1, second 1→2, third 2→3, and later
        // launches leave it at 3.
        if (preferences.getInt("firstTimeRateUs", 0) < 3) {
            preferences.edit().putInt("firstTimeRateUs", preferences.getInt("firstTimeRateUs", 0) + 1).apply();

        }
        // True only on the second launch, so the rate dialog opens automatically once at that
        // point, whether or not it was rated before.
        if (preferences.getInt("firstTimeRateUs", 0) == 2) {
            showRateDialog();
        }


        speedometerPackage = "com.garrilia.studio.apps.gps.speedometer.odometer";
        personalTrackerPackage = "com.garrilia.studio.apps.gps.personal.tracker";
        routeFinderPackage = "com.garrilia.studio.apps.gps.route.finder.gps.tracker";
        videoDownloaderPackage = "com.sink.apps.videodownloaderforfacebook";
        alwaysOnDisplayPackage = "com.sink.apps.always.on.display.amoled2k17";
        callerNamePackage = "com.garrilia.studio.apps.incoming.caller.name.announcer";

        interstitialAd = new InterstitialAd(this);
        // The ad unit id comes from a string resource, so it can change without touching this
        // code.
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
        loadInterstitialAd();
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        whiteView = findViewById(R.id.whiteView);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // whiteView stays in its layout state until a banner has actually loaded.
                whiteView.setVisibility(View.VISIBLE);
            }
        });
        animatedImage = findViewById(R.id.imageView);

        // This constructor moves the view on x from +100 to -100 pixels over 5000 ms; REVERSE with
        // INFINITE repeats plays it back and forth, so a full left-right cycle takes 10 seconds.
        TranslateAnimation slidingSideways = new TranslateAnimation(100, -100, 0, 0);
        slidingSideways.setDuration(5000);
        slidingSideways.setRepeatCount(Animation.INFINITE);
        slidingSideways.setRepeatMode(Animation.REVERSE);
        slidingSideways.setFillAfter(true);
        animatedImage.startAnimation(slidingSideways);

        button1 = findViewById(R.id.btn1);
        button2 = findViewById(R.id.btn2);
        button3 = findViewById(R.id.btn3);
        button4 = findViewById(R.id.btn4);

        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);
        button4.setOnClickListener(this);


        interstitialAd.setAdListener(new AdListener() {
            // Runs whenever an interstitial shown from either path closes. It first starts loading
            // the next ad, then routes by pendingMoreSatellites to MoreSatellites, with the sticky
            // satellites list, or to NewConnecting.
            @Override
            public void onAdClosed() {
                loadInterstitialAd();


                if (pendingMoreSatellites) {
                    EventBus.getDefault().postSticky(satellites);
                    startActivity(new Intent(Main.this, MoreSatellites.class));
                } else {
                    startActivity(new Intent(Main.this, NewConnecting.class));
                }


            }
        });
        discoverButton = findViewById(R.id.discover);
        discoverButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // getBaseContext() is an Activity context here, so no new-task flag is needed
                    // to start PromotionalApps.
                    Intent intent = new Intent(getBaseContext(), PromotionalApps.class);
                    startActivity(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        drawer = findViewById(R.id.drawer_layout);
        final ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);

            }
        };

        drawer.setDrawerListener(toggle);
        // syncState aligns the toggle's indicator with whether the drawer is currently open.
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);


        navigationView.setNavigationItemSelectedListener(this);
        // Set empty icon tint list to disable tint and show icons in their original color.
        navigationView.setItemIconTintList(null);


        //************Navigation Header***************//
        navHeaderView = navigationView.getHeaderView(0);
        // Clicking the header closes the drawer, the same as picking an item.
        navHeaderContainer = navHeaderView.findViewById(R.id.navigation_header_container);
        navHeaderContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer.closeDrawer(Gravity.START);
            }
        });
        //************Navigation Header***************//

    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.setAdListener(null);
        }
        if (satelliteLocator != null) {
            satelliteLocator.stopUsingGps();
        }
        if (rateDialog != null && rateDialog.isShowing()) {
            rateDialog.dismiss();
        }
        if (adDialog != null && adDialog.isShowing()) {
            adDialog.dismiss();
        }
        if (locationPermissionDialog != null && locationPermissionDialog.isShowing()) {
            locationPermissionDialog.dismiss();
        }

        if (privacyDialog != null && privacyDialog.isShowing()) {
            privacyDialog.dismiss();
        }
        if (locationDialog != null && locationDialog.isShowing()) {
            locationDialog.dismiss();
        }
        if (usageAccessDialog != null && usageAccessDialog.isShowing()) {
            usageAccessDialog.dismiss();
        }

        super.onDestroy();
    }

    @Override
    public void onGpsStatusChanged(int event) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Passing null makes getGpsStatus allocate a new GpsStatus on each event instead of
        // refilling an existing one.
        GpsStatus gpsStatus = locationManager.getGpsStatus(null);
        if (gpsStatus != null) {
            Iterator<GpsSatellite> iterator = gpsStatus.getSatellites().iterator();
            if (iterator.hasNext()) {
                while (iterator.hasNext()) {
                    GpsSatellite satellite = iterator.next();
                    // Checks that we don't duplicate PRNs
                    if (seenPrns.add(satellite.getPrn())) {
                        SatelliteInfo info = new SatelliteInfo();
                        info.setPrn(satellite.getPrn());
                        boolean found = false;
                        // The loop does not break, but each PRN appears once in knownSatellites,
                        // so at most one name is set.
                        for (SatelliteId id : knownSatellites) {
                            if (id.getPrn() == satellite.getPrn()) {
                                found = true;
                                info.setName(id.getName());
                                Log.i("foundData", "onGpsStatusChanged: yesssss "+id.getName()+"\n"+satellite.getPrn());
                            }
                        }
                        if (!found) {
                            info.setName("Unknown");
                            Log.i("foundData", "onGpsStatusChanged:  nooooo " + satellite.getPrn());
                        }

                        info.setAlmanac(satellite.hasAlmanac());
                        info.setAzimuth(satellite.getAzimuth());
                        info.setElevation(satellite.getElevation());
                        info.setEphemeris(satellite.hasEphemeris());
                        info.setSnr(satellite.getSnr());
                        info.setFix(satellite.usedInFix());
                        this.satellites.add(info);
                    }
                }
            } else {
                // An event with no satellites only writes a log line and leaves satellites
                // unchanged.
                Log.i("SATELLITEINT", "nottt nullll 66666");
            }

        }


    }

    @Override
    protected void onPause() {
        super.onPause();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            locationManager.removeUpdates(locationListener);
            locationManager.removeGpsStatusListener(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 5: {
                // An empty grantResults means the request was interrupted. Any
                // value other than PERMISSION_GRANTED counts as denied. Only the first result
                // is read because code 5 asks for a single permission. Code 95 from the usage
                // dialog matches no case and shows nothing.
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(appContext,
                            "Some Features may not work properly!!", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @SuppressLint({"MissingPermission", "NewApi"})
    @Override
    protected void onResume() {
        super.onResume();
        Log.i("checkBytes", TrafficStats.getMobileRxBytes() + "");
        Log.i("checkBytes", "Bytes received" + TrafficStats.getTotalRxBytes());
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            Log.i("SATELLITEINT", "insideeee");

            locationListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    Log.i("SATELLITEINT", "insideeee locccc" + location.getLatitude());
                    // The listener removes itself after the first fix, while the GPS status
                    // listener added below stays registered until onPause.
                    locationManager.removeUpdates(this);
                }

                @Override
                public void onStatusChanged(String s, int i, Bundle bundle) {

                }

                @Override
                public void onProviderEnabled(String s) {

                }

                @Override
                public void onProviderDisabled(String s) {

                }
            };
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 15, locationListener);

            locationManager.addGpsStatusListener(this);
        }
    }
}
