/*
 * Gives callers a device location through the getters and isLocationAvailable, and stops updates
 * when they call stopUsingGps. The constructor is the only caller of readLocation, so provider
 * state and permissions are sampled once per instance, and a provider or permission turned on
 * later is not seen by that instance. Updates from LocationManager reach onLocationChanged, which
 * writes the same location field that the getters read. showSettingsAlert sends the user to the
 * system location settings.
 */
package com.garrilia.studio.apps.satellite.internet.prank;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

/**
 * Reads the location from the GPS and network providers. canGetLocation is true when either
 * provider is enabled. The location is the providers' last known one, GPS first, and is replaced by
 * each update until stopUsingGps() is called. Without a location permission nothing is read and the
 * coordinates stay 0.
 */
public class GpsTracker implements LocationListener {

    /**
     * These are passed as the minTime (60000 ms, one minute) and minDistance (10 metres) of every
     * update registration.
     */
    private static final long MIN_TIME_BETWEEN_UPDATES = 60000;
    private static final float MIN_DISTANCE_CHANGE_FOR_UPDATES = 10;

    private final Context context;
    private final LocationManager locationManager;
    /**
     * This is set from the provider flags before the permission check, so true does not mean that
     * a location was read.
     */
    public boolean canGetLocation;
    /**
     * This stays null until a last known fix or an update arrives. The getters return 0 for null.
     */
    private Location location;

    public GpsTracker(Context context) {
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        readLocation();
    }

    @SuppressLint("MissingPermission")
    private void readLocation() {
        // getSystemService may return null. canGetLocation then stays false and location stays
        // null.
        if (locationManager == null) {
            return;
        }
        boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        canGetLocation = gpsEnabled || networkEnabled;
        // Either permission is enough. With neither, the method returns after setting
        // canGetLocation, so no listener is registered and no fix is read.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // The network provider is read first so that a GPS fix read below replaces it. A null GPS
        // fix keeps the network one.
        if (networkEnabled) {
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                    MIN_TIME_BETWEEN_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
            // getLastKnownLocation may return null, which leaves location null until the first
            // update.
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (gpsEnabled) {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                    MIN_TIME_BETWEEN_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
            Location gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (gpsLocation != null) {
                location = gpsLocation;
            }
        }
    }

    public boolean isLocationAvailable() {
        return canGetLocation;
    }

    public double getLatitude() {
        return location != null ? location.getLatitude() : 0;
    }

    public double getLongitude() {
        return location != null ? location.getLongitude() : 0;
    }

    /**
     * Offers the location settings screen, where the user can turn a provider on.
     */
    public void showSettingsAlert() {
        new AlertDialog.Builder(context)
                .setTitle("GPS settings")
                .setMessage("Location is not enabled. Do you want to go to the settings menu?")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    public void stopUsingGps() {
        if (locationManager != null) {
            // This undoes only the listener registration. The last location stays readable through
            // the getters.
            locationManager.removeUpdates(this);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Each update replaces the shared fix, whichever provider sent it, so a later network fix
        // can replace a GPS one.
        this.location = location;
    }

    /**
     * These callbacks are empty, so provider changes after construction never update
     * canGetLocation.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
