/*
 * Drives the Main, Connectivity, NewConnecting, Browser and Error activities under Robolectric,
 * setting up location permission, the GPS provider and Wi-Fi state through system-service shadows
 * before each activity is built. The static helpers grant permission, set provider state, idle the
 * main looper so posted dialogs appear, and pop the next started intent; SatellitesTest imports
 * and reuses them. Each test sets state first, then builds the activity, then clicks views or
 * advances the looper clock, so the activity sees the prepared providers and network.
 */
package com.garrilia.studio.apps.satellite.internet.prank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Jobs 3, 7, 8, 9 and 10: Main's four buttons, Connectivity, NewConnecting, Browser and Error. */
@RunWith(RobolectricTestRunner.class)
public class LocationAndConnectingTest {

    /**
     * Grants fine location to the test application, so permission checks pass in any activity;
     * tests that skip this call see the permission as missing.
     */
    static void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Turns the GPS provider on or off; a location, when given, is its last known fix. */
    static void gps(boolean enabled, Location location) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        ShadowLocationManager shadow = shadowOf(manager);
        shadow.setProviderEnabled(LocationManager.GPS_PROVIDER, enabled);
        // Disabling the network provider leaves GPS as the only provider, so enabled=false means
        // no provider is on; a null location leaves any fix set earlier in the same test in place.
        shadow.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        if (location != null) {
            shadow.setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        }
    }

    /**
     * Builds a fix tagged with the GPS provider; the tests expect each value printed after the
     * label as typed, e.g. 12.5 gives "Latitude:  12.5".
     */
    static Location location(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    /**
     * Idles the main looper first so a dialog that an activity shows through a posted message
     * exists before the latest one is read; returns null if no dialog was ever shown.
     */
    static Dialog latestDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Pops the next started intent, so each call consumes one: it returns the class name for an
     * explicit intent, the action for an implicit one such as a settings screen, and null when
     * nothing is queued.
     */
    static String started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction();
    }

    @Test
    public void mainButtonWithoutPermissionAsksForIt() {
        // Without grantLocation the permission is missing, so btn2 shows the permission dialog
        // rather than coordinates.
        Main main = Robolectric.setupActivity(Main.class);
        main.findViewById(R.id.btn2).performClick();
        Dialog dialog = latestDialog();
        dialog.findViewById(R.id.allowPerm).performClick();

        // allowPerm must request the permission with request code 5 and dismiss its dialog; the
        // test then feeds a denial back under that same code, which must produce the warning
        // toast.
        assertEquals(5, shadowOf(main).getLastRequestedPermission().requestCode);
        assertFalse(dialog.isShowing());

        main.onRequestPermissionsResult(5, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Some Features may not work properly!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mainButtonShowsCoordinatesAndConnects() {
        grantLocation();
        // With a fix at 12.5, 77.25, btn1 opens the coordinates dialog showing both values.
        gps(true, location(12.5, 77.25));
        Main main = Robolectric.setupActivity(Main.class);
        main.findViewById(R.id.btn1).performClick();
        Dialog dialog = latestDialog();

        assertEquals("Latitude:  12.5", ((TextView) dialog.findViewById(R.id.latSet)).getText().toString());
        assertEquals("Longitude:  77.25", ((TextView) dialog.findViewById(R.id.longSet)).getText().toString());
        // connectNow must start NewConnecting and dismiss the dialog; started() consumes that
        // intent here.
        dialog.findViewById(R.id.connectNow).performClick();
        assertEquals(NewConnecting.class.getName(), started(main));
        assertFalse(dialog.isShowing());

        // btn4 opens the same dialog; noThanks only dismisses it, so the queue is empty, because
        // the earlier NewConnecting intent was already taken.
        main.findViewById(R.id.btn4).performClick();
        Dialog again = latestDialog();
        again.findViewById(R.id.noThanks).performClick();
        assertFalse(again.isShowing());
        assertNull(started(main));
    }

    @Test
    public void mainButtonWithNoProviderOpensConnectivity() {
        grantLocation();
        // With GPS off and no fix, btn3 skips the dialog and opens Connectivity directly.
        gps(false, null);
        Main main = Robolectric.setupActivity(Main.class);
        main.findViewById(R.id.btn3).performClick();
        assertEquals(Connectivity.class.getName(), started(main));
    }

    @Test
    public void connectivityShowsLocationThenConnectsAndFinishes() {
        grantLocation();
        // A negative latitude keeps its sign in the dialog, as "-33.86".
        gps(true, location(-33.86, 151.2));
        Connectivity connectivity = Robolectric.setupActivity(Connectivity.class);
        connectivity.findViewById(R.id.btnShowLocation).performClick();
        Dialog dialog = latestDialog();

        assertEquals("Latitude:  -33.86", ((TextView) dialog.findViewById(R.id.latSet)).getText().toString());
        // Unlike Main, Connectivity must also finish itself once it starts NewConnecting.
        dialog.findViewById(R.id.connectNow).performClick();
        assertEquals(NewConnecting.class.getName(), started(connectivity));
        assertTrue(connectivity.isFinishing());
    }

    @Test
    public void connectivityWithNoProviderOffersLocationSettings() {
        grantLocation();
        gps(false, null);
        Connectivity connectivity = Robolectric.setupActivity(Connectivity.class);
        connectivity.findViewById(R.id.btnShowLocation).performClick();
        AlertDialog alert = (AlertDialog) latestDialog();
        // AlertDialog button clicks are delivered through a handler message, so the looper is
        // idled again before the positive button's listener runs.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The location settings intent is implicit, so started() gives its action; Connectivity
        // must stay open behind it.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, started(connectivity));
        assertFalse(connectivity.isFinishing());
    }

    /**
     * Registers Wi-Fi info in the ConnectivityManager shadow as connected or disconnected, then
     * builds NewConnecting, so its later check sees that state.
     */
    private static NewConnecting connectingWithWifi(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, connected));
        return Robolectric.setupActivity(NewConnecting.class);
    }

    @Test
    public void newConnectingOpensBrowserOnWifiAfterFiveAndAHalfSeconds() {
        NewConnecting connecting = connectingWithWifi(true);
        // Nothing started at 5400 ms and Browser started by 5600 ms pins the hand-off between
        // those two times; the screen then finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5400));
        assertNull(started(connecting));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(Browser.class.getName(), started(connecting));
        assertTrue(connecting.isFinishing());
    }

    @Test
    public void newConnectingOpensErrorWhenOffline() {
        NewConnecting connecting = connectingWithWifi(false);
        // Offline, the same timer opens Error instead of Browser; 5600 ms is already past the
        // delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5600));
        assertEquals(Error.class.getName(), started(connecting));

        // Error here resolves to the activity in this package, not java.lang.Error, because a
        // same-package class takes precedence over java.lang; it is built separately since
        // started() only returns a class name.
        Error error = Robolectric.setupActivity(Error.class);
        error.findViewById(R.id.backPress).performClick();
        assertTrue(error.isFinishing());
    }

    @Test
    public void newConnectingStopsOnBackAndCancel() {
        NewConnecting connecting = connectingWithWifi(true);
        // The first screen is left through cancelImg, the second through back.
        connecting.findViewById(R.id.cancelImg).performClick();
        assertTrue(connecting.isFinishing());
        NewConnecting other = connectingWithWifi(true);
        other.onBackPressed();
        // Both screens share the main looper, so idling six seconds runs past either timer;
        // neither may start anything, so both exits must stop the pending hand-off.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(started(connecting));
        assertNull(started(other));
    }

    @Test
    public void browserOpensOnlyHttpAddresses() {
        Browser browser = Robolectric.setupActivity(Browser.class);
        EditText address = browser.findViewById(R.id.etURL);

        // An http address must go out unchanged as an ACTION_VIEW intent's data.
        address.setText("http://example.org/page");
        browser.findViewById(R.id.link).performClick();
        Intent view = shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://example.org/page", view.getDataString());

        // Empty text must only toast, without starting anything.
        address.setText("");
        browser.findViewById(R.id.link).performClick();
        assertEquals("Please add address", ShadowToast.getTextOfLatestToast());

        // An address without http is refused with a toast; after both refusals no intent is
        // queued, since the first one was already consumed above.
        address.setText("example.org");
        browser.findViewById(R.id.link).performClick();
        assertEquals("Invalid Url. Make sure you include http in address", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(browser).getNextStartedActivity());
    }
}
