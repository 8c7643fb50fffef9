/*
 * Shows a connecting screen and checks the network 5.5 seconds later. If Wi‑Fi reports connected
 * or mobile data reads as enabled, it opens Browser, and otherwise it opens Error. onCreate posts
 * the delayed check and asks WifiManager to turn Wi‑Fi on. The back button, the back and cancel
 * images and onDestroy all clear keepConnecting, so a pending check does nothing; onDestroy also
 * removes the callback.
 */
package com.garrilia.studio.apps.satellite.internet.prank;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.lang.reflect.Method;

public class NewConnecting extends AppCompatActivity {

    WifiManager wifiManager;
    ConnectivityManager connectivityManager;
    ImageView backButton,cancelButton;
    NetworkInfo networkInfo;
    Handler handler;
    AdView adView;
    View whiteView;
    /**
     * Read by connectRunnable; once it is false, the delayed check starts no activity.
     */
    boolean keepConnecting = true;

    private Runnable connectRunnable = new Runnable() {
        @Override
        public void run() {
            connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                // getNetworkInfo may return null for TYPE_WIFI; that case falls through to the
                // mobile-data check.
                networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (keepConnecting) {
                    // Wi‑Fi is checked first, then mobile data, and Error is the fallback. Each
                    // branch finishes this screen so it is not left in the back stack.
                    if (networkInfo != null && networkInfo.isConnected()) {
                        startActivity(new Intent(NewConnecting.this, Browser.class));
                        finish();
                    } else if (isMobileDataEnabled()) {
                        startActivity(new Intent(NewConnecting.this, Browser.class));
                        finish();
                    } else {
                        startActivity(new Intent(NewConnecting.this, Error.class));
                        finish();
                    }
                }
            }
        }
    };

    /**
     * Calls ConnectivityManager's non-public getMobileDataEnabled through reflection. If the
     * method is missing or inaccessible, or the call throws, the exception is printed and false is
     * returned, which leads to Error.
     */
    private boolean isMobileDataEnabled() {
        boolean mobileDataEnabled = false;
        ConnectivityManager cm = (ConnectivityManager) getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            try {
                // Looking up the instance's own class name gives its runtime class.
                // getDeclaredMethod then finds the method only if that exact class declares it,
                // not a superclass.
                Class cmClass = Class.forName(cm.getClass().getName());
                Method method = cmClass.getDeclaredMethod("getMobileDataEnabled");
                method.setAccessible(true);
                // If invoke returned null, unboxing would throw a NullPointerException, which the
                // catch also turns into false.
                mobileDataEnabled = (Boolean)method.invoke(cm);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mobileDataEnabled;
    }

    @Override
    public void onBackPressed() {
        // Cleared before finishing so a check still pending cannot open another screen.
        keepConnecting = false;
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_connecting);
        handler = new Handler();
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
        // The check runs 5500 ms after this point. It is posted before Wi‑Fi is enabled below, so
        // it sees whatever state Wi‑Fi has reached by then.
        handler.postDelayed(connectRunnable,5500);

        wifiManager = (WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if(wifiManager != null) {
            // The boolean result is not checked; the later check relies only on the actual network
            // state.
            wifiManager.setWifiEnabled(true);
        }

        backButton = findViewById(R.id.backPress);
        cancelButton = findViewById(R.id.cancelImg);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                keepConnecting = false;
                finish();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                keepConnecting = false;
                finish();
            }
        });


    }

    @Override
    protected void onDestroy() {
        if(adView != null) {
            adView.destroy();
        }
        if(handler != null) {
            // Removing the callback stops the check from running after the activity is gone, and
            // clearing keepConnecting below also makes any run a no-op.
            handler.removeCallbacks(connectRunnable);
        }
        keepConnecting = false;
        super.onDestroy();
    }
}
