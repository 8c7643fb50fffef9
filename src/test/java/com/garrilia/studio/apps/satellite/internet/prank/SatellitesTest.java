/*
 * Checks how satellites reported through the GPS receiver shadow flow from Main into the
 * MoreSatellites list and on to SatelliteDetails, plus the dialogs those screens open. report()
 * pushes one status event to every registered listener; listFromMain() lets Main gather two
 * events, follows Main's intent to MoreSatellites and returns its controller; row() lays the list
 * out so rows can be read. Location and permission come from LocationAndConnectingTest's helpers.
 * MoreSatellites can also take a list from a sticky EventBus post, which is cleared after every
 * test.
 */
package com.garrilia.studio.apps.satellite.internet.prank;

import static com.garrilia.studio.apps.satellite.internet.prank.LocationAndConnectingTest.gps;
import static com.garrilia.studio.apps.satellite.internet.prank.LocationAndConnectingTest.grantLocation;
import static com.garrilia.studio.apps.satellite.internet.prank.LocationAndConnectingTest.latestDialog;
import static com.garrilia.studio.apps.satellite.internet.prank.LocationAndConnectingTest.location;
import static com.garrilia.studio.apps.satellite.internet.prank.LocationAndConnectingTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.GnssStatus;
import android.location.LocationManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;

import standin.ShadowGpsReceiver;

/** Jobs 4, 5 and 6: Main gathers satellites, MoreSatellites lists them, SatelliteDetails shows one. */
@RunWith(RobolectricTestRunner.class)
public class SatellitesTest {

    @After
    public void clearStickyEvents() {
        // EventBus.getDefault() is a static instance, so without this a sticky list posted by one
        // test could be read by a later test's MoreSatellites.
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** One status event from the GPS receiver, with one satellite per PRN, each at the azimuth after it. */
    private static void report(int... prnsAndAzimuths) {
        GnssStatus.Builder status = new GnssStatus.Builder();
        // Arguments are read in pairs, so an odd count throws ArrayIndexOutOfBoundsException at i
        // + 1.
        for (int i = 0; i < prnsAndAzimuths.length; i += 2) {
            // Every satellite gets the same fixed values: signal 31.5, elevation 60, ephemeris
            // true, almanac false, used in fix true, which are the values SatelliteDetails is
            // expected to show.
            status.addSatellite(GnssStatus.CONSTELLATION_GPS, prnsAndAzimuths[i], 31.5f, 60, prnsAndAzimuths[i + 1],
                    true, false, true, false, 0, false, 0);
        }
        // The cast only works when ShadowGpsReceiver is the shadow configured for LocationManager;
        // reportSatellites then notifies each registered listener within this call.
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        ((ShadowGpsReceiver) Shadow.extract(manager)).reportSatellites(status.build());
    }

    /** Main gathers two status events; More Satellites opens the list screen with them. */
    private static ActivityController<MoreSatellites> listFromMain() {
        // Permission and a GPS fix must be in place before Main is built; later dialogs print this
        // fix, e.g. "Latitude:  48.85".
        grantLocation();
        gps(true, location(48.85, 2.35));
        Main main = Robolectric.setupActivity(Main.class);
        // PRN 5 appears in both events, at azimuth 45 and then 120, while 23 and 13 appear once
        // each: three distinct satellites. The details test expects 45.0°, so the first report of
        // a PRN is the one listed.
        report(5, 45, 23, 90);
        report(5, 120, 13, 180);
        main.findViewById(R.id.moreSatellites).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MoreSatellites.class.getName(), intent.getComponent().getClassName());
        // Building from Main's own intent passes along whatever Main attached; setup() takes the
        // activity through create, start and resume.
        return Robolectric.buildActivity(MoreSatellites.class, intent).setup();
    }

    private static RecyclerView.ViewHolder row(MoreSatellites screen, int position) {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Robolectric does not lay views out here by itself, so the list is measured and laid out
        // at 480 by 800 to bind view holders; an unbound position returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void mainListsEachSatelliteOnceNamedFromThePrnTable() {
        MoreSatellites screen = listFromMain().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Three rows follow from PRNs 5, 23 and 13 in first-seen order; the test expects 5 named
        // USA-206, 23 Unknown and 13 USA-132 by the app's table.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("USA-206", text(row(screen, 0).itemView, R.id.satItemName));
        assertEquals("PRN 5", text(row(screen, 0).itemView, R.id.satItemPrn));
        assertEquals("Unknown", text(row(screen, 1).itemView, R.id.satItemName));
        assertEquals("USA-132", text(row(screen, 2).itemView, R.id.satItemName));
    }

    @Test
    public void rowOpensDetailsWithTheSatellitesValues() {
        MoreSatellites screen = listFromMain().get();
        // Clicking row 0 must start SatelliteDetails carrying PRN 5's values.
        row(screen, 0).itemView.performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(SatelliteDetails.class.getName(), intent.getComponent().getClassName());

        // The expected strings follow from report(): azimuth 45 shown as "45.0°", elevation 60 as
        // "60.0°", signal 31.5, almanac false, ephemeris and fix true.
        SatelliteDetails details = Robolectric.buildActivity(SatelliteDetails.class, intent).setup().get();
        assertEquals("USA-206", text(details.getWindow().getDecorView(), R.id.satName));
        assertEquals("5", text(details.getWindow().getDecorView(), R.id.satPrn));
        assertEquals("45.0°", text(details.getWindow().getDecorView(), R.id.satAzimuth));
        assertEquals("60.0°", text(details.getWindow().getDecorView(), R.id.satElevation));
        assertEquals("31.5", text(details.getWindow().getDecorView(), R.id.satSnr));
        assertEquals("false", text(details.getWindow().getDecorView(), R.id.satAlmanac));
        assertEquals("true", text(details.getWindow().getDecorView(), R.id.satEphemeris));
        assertEquals("true", text(details.getWindow().getDecorView(), R.id.satFix));
    }

    @Test
    public void toggleOnOffersConnectingAndOffShowsInfo() {
        MoreSatellites screen = listFromMain().get();
        // Turning row 1's toggle on shows the coordinates dialog with listFromMain's fix, whose
        // connectNow starts NewConnecting.
        CompoundButton toggle = row(screen, 1).itemView.findViewById(R.id.satItemToggle);
        toggle.setChecked(true);
        Dialog coordinates = latestDialog();
        assertEquals("Latitude:  48.85", text(coordinates.getWindow().getDecorView(), R.id.latSet));
        coordinates.findViewById(R.id.connectNow).performClick();
        assertEquals(NewConnecting.class.getName(), started(screen));

        // Turning it off shows an info dialog instead, whose rateUsAllow button dismisses it.
        toggle.setChecked(false);
        Dialog info = latestDialog();
        assertNotNull(info.findViewById(R.id.rateUsAllow));
        info.findViewById(R.id.rateUsAllow).performClick();
        assertFalse(info.isShowing());
    }

    @Test
    public void listStaysWhenTheScreenIsRecreated() {
        ActivityController<MoreSatellites> screen = listFromMain();
        // recreate() destroys and rebuilds the activity; the list must still hold three rows
        // afterwards.
        screen.recreate();
        RecyclerView list = screen.get().findViewById(R.id.recyclerView);
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void emptyListToastsAndHidesTheAd() {
        // An empty sticky list with no intent must toast and hide the ad view; clearStickyEvents
        // removes this post afterwards.
        EventBus.getDefault().postSticky(new ArrayList<SatelliteInfo>());
        MoreSatellites screen = Robolectric.setupActivity(MoreSatellites.class);
        assertEquals("No satellite found at this time.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void moreSatellitesWithoutSatellitesLocationOrPermission() {
        grantLocation();
        // With permission and GPS but no satellites reported, Main toasts instead of opening the
        // list.
        gps(true, location(1, 2));
        Main main = Robolectric.setupActivity(Main.class);
        main.findViewById(R.id.moreSatellites).performClick();
        assertEquals("No satellites found at this time.", ShadowToast.getTextOfLatestToast());

        // With GPS then turned off, the same button must raise the alert titled "GPS settings",
        // read from AppCompat's alert title view.
        gps(false, null);
        main.findViewById(R.id.moreSatellites).performClick();
        assertTrue(latestDialog() instanceof AlertDialog);
        assertEquals("GPS settings", ((TextView) latestDialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
    }

    @Test
    public void moreSatellitesWithoutPermissionAsksForIt() {
        // Without grantLocation the button shows the permission dialog.
        Main main = Robolectric.setupActivity(Main.class);
        main.findViewById(R.id.moreSatellites).performClick();
        assertNotNull(latestDialog().findViewById(R.id.allowPerm));
    }

    @Test
    public void detailsConnectGivesCoordinatesOrSettingsAndInfoShowsInfo() {
        grantLocation();
        gps(true, location(35.68, 139.69));
        // Built without an intent from the list, so the connect button is checked against location
        // state alone.
        SatelliteDetails details = Robolectric.setupActivity(SatelliteDetails.class);
        details.findViewById(R.id.satConnect).performClick();
        Dialog coordinates = latestDialog();
        assertEquals("Longitude:  139.69", text(coordinates.getWindow().getDecorView(), R.id.longSet));
        coordinates.findViewById(R.id.connectNow).performClick();
        assertEquals(NewConnecting.class.getName(), started(details));

        // infoDialog opens the info dialog, the same one that has the rateUsAllow button.
        details.findViewById(R.id.infoDialog).performClick();
        assertNotNull(latestDialog().findViewById(R.id.rateUsAllow));

        // With GPS off, connect must raise the GPS settings alert rather than coordinates.
        gps(false, null);
        details.findViewById(R.id.satConnect).performClick();
        assertEquals("GPS settings", ((TextView) latestDialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
    }
}
