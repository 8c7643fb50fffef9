/*
 * Drives Main's data-usage entry and UsageDetailsActivity under Robolectric. Usage-stats access is
 * set through the app-ops shadow, device traffic totals through ShadowTrafficStats, and per-uid
 * byte counts through ShadowTrafficCounters. The first three tests click the data usage text on
 * Main and check which outcome follows: a permission request, the usage-access settings, a toast
 * or the details screen. The last two install fake packages with chosen uids and flags, run the
 * details load, and read the rows the list shows: once straight through, and once with the screen
 * recreated while the load is held partway. Dialogs and started activities are read through
 * LocationAndConnectingTest's helpers.
 */
package com.garrilia.studio.apps.satellite.internet.prank;

import static com.garrilia.studio.apps.satellite.internet.prank.LocationAndConnectingTest.latestDialog;
import static com.garrilia.studio.apps.satellite.internet.prank.LocationAndConnectingTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowTrafficStats;

import standin.ShadowTrafficCounters;

/** Jobs 11 and 12: Main's data usage entry and UsageDetailsActivity's per-app list. */
@RunWith(RobolectricTestRunner.class)
public class DataUsageTest {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * This sets the usage-stats op for this process's uid and this app's package, the pair that a
     * check on the running app looks up.
     */
    private static void usageAccess(int mode) {
        shadowOf((AppOpsManager) app().getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app().getPackageName(), mode);
    }

    /**
     * The same value goes to both the received and sent totals. The third test passes -1, the
     * value TrafficStats uses for counters a device does not report.
     */
    private static void trafficTotals(int bytes) {
        ShadowTrafficStats.setTotalRxBytes(bytes);
        ShadowTrafficStats.setTotalTxBytes(bytes);
    }

    @Test
    public void usageAccessDialogAsksForPhoneStateThenOpensSettings() {
        usageAccess(AppOpsManager.MODE_IGNORED);
        trafficTotals(1000);
        Main main = Robolectric.setupActivity(Main.class);
        main.findViewById(R.id.dataUsageText).performClick();
        Dialog dialog = latestDialog();

        dialog.findViewById(R.id.allowUsage).performClick();
        assertEquals(95, shadowOf(main).getLastRequestedPermission().requestCode);
        assertTrue(dialog.isShowing());

        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        dialog.findViewById(R.id.allowUsage).performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, started(main));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void missingPhoneStateAloneShowsTheDialogAndCancelCloses() {
        // Usage access alone is not enough. Without READ_PHONE_STATE the click still shows the
        // dialog, and Cancel closes it with no activity started.
        usageAccess(AppOpsManager.MODE_ALLOWED);
        trafficTotals(1000);
        Main main = Robolectric.setupActivity(Main.class);
        main.findViewById(R.id.dataUsageText).performClick();
        Dialog dialog = latestDialog();
        dialog.findViewById(R.id.cancelUsage).performClick();
        assertFalse(dialog.isShowing());
        assertNull(started(main));
    }

    @Test
    public void noTrafficTotalsToastsAndTotalsOpenTheDetails() {
        usageAccess(AppOpsManager.MODE_ALLOWED);
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Negative totals make the click show a toast instead of navigating. A fresh Main with
        // totals of 2048 opens the details screen.
        trafficTotals(-1);
        Main main = Robolectric.setupActivity(Main.class);
        main.findViewById(R.id.dataUsageText).performClick();
        assertEquals("Your device does not support this feature", ShadowToast.getTextOfLatestToast());
        assertNull(started(main));

        trafficTotals(2048);
        Main again = Robolectric.setupActivity(Main.class);
        again.findViewById(R.id.dataUsageText).performClick();
        assertEquals(UsageDetailsActivity.class.getName(), started(again));
    }

    private static void install(String packageName, int uid, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.uid = uid;
        info.applicationInfo.flags = flags;
        // The label is the text after the last dot, so org.example.maps gives maps. The rows below
        // are matched on that label.
        info.applicationInfo.nonLocalizedLabel = packageName.substring(packageName.lastIndexOf('.') + 1);
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void detailsListEachCountedAppWithItsUsageAndShare() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        install("org.example.maps", 10101, 0);
        install("org.example.store", 10102, ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP);
        // This is a system app without the updated flag. Its 9,000,000 bytes appear neither in the
        // rows nor in the 4,000,000 total asserted below.
        install("org.example.dialer", 10103, ApplicationInfo.FLAG_SYSTEM);
        // The two counts for maps add up to 3,000,000 bytes and those for store to 1,000,000. Out
        // of 4,000,000 that gives shares of 75% and 25%.
        ShadowTrafficCounters.setUidBytes(10101, 2_000_000, 1_000_000);
        ShadowTrafficCounters.setUidBytes(10102, 500_000, 500_000);
        ShadowTrafficCounters.setUidBytes(10103, 9_000_000, 0);
        // Running AsyncTask work inline makes the load finish during setup, so idling the main
        // looper afterwards delivers its result to the screen.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        UsageDetailsActivity details = Robolectric.setupActivity(UsageDetailsActivity.class);
        shadowOf(Looper.getMainLooper()).idle();

        // The expected header is a one-month range ending now, written as day and month in UTC
        // with US month names, followed by only the end year. A range that crosses into a new year
        // therefore still shows one year.
        SimpleDateFormat dayMonth = new SimpleDateFormat("dd MMM", Locale.US);
        dayMonth.setTimeZone(TimeZone.getTimeZone("UTC"));
        Calendar end = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        Calendar start = (Calendar) end.clone();
        start.add(Calendar.MONTH, -1);
        assertEquals(dayMonth.format(start.getTime()) + " - " + dayMonth.format(end.getTime()) + ", " + end.get(Calendar.YEAR),
                ((TextView) details.findViewById(R.id.durationDate)).getText().toString());

        RecyclerView list = details.findViewById(R.id.recyclerView);
        // RecyclerView creates no row holders until it is measured and laid out. A 480 by 800
        // pixel box leaves room for the few rows, so every position has a holder to read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals(4_000_000, UsageDetailsActivity.totalBytes);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            rows.append(text(row, R.id.appLabel)).append(' ').append(text(row, R.id.appUsage)).append(' ').append(text(row, R.id.appShare)).append('\n');
        }
        String all = rows.toString();
        assertTrue(all, all.contains("maps 3.00 MB 75%\n"));
        assertTrue(all, all.contains("store 1.00 MB 25%\n"));
        // The system-only dialer app is excluded even though it has the most traffic.
        assertFalse(all, all.contains("dialer"));
    }

    @Test
    public void recreatingTheScreenDuringALoadCountsEachAppOnce() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        install("org.example.maps", 10101, 0);
        install("org.example.store", 10102, ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP);
        ShadowTrafficCounters.setUidBytes(10101, 2_000_000, 1_000_000);
        ShadowTrafficCounters.setUidBytes(10102, 500_000, 500_000);
        // A real single worker thread runs the load off the test thread, so the load can be held
        // in the middle.
        ExecutorService worker = Executors.newSingleThreadExecutor();
        ShadowPausedAsyncTask.overrideExecutor(worker);
        // The load logs after it lists the updated system app; holding that line keeps the load
        // running while the screen is recreated.
        CountDownLatch midLoad = new CountDownLatch(1);
        CountDownLatch resume = new CountDownLatch(1);
        // The replaced log stream turns the first line containing checkMonth into a pause point.
        // It opens midLoad and then blocks the worker until resume opens. Interrupts are caught
        // inside the loop, so the block holds even when the task is cancelled.
        ShadowLog.stream = new PrintStream(new ByteArrayOutputStream()) {
            @Override
            public void println(String line) {
                if (line.contains("checkMonth") && midLoad.getCount() > 0) {
                    midLoad.countDown();
                    while (resume.getCount() > 0) {
                        try {
                            resume.await();
                        } catch (InterruptedException cancelled) {
                            // The destroyed screen cancels its load; it runs on all the same.
                        }
                    }
                }
            }
        };

        ActivityController<UsageDetailsActivity> details = Robolectric.buildActivity(UsageDetailsActivity.class).setup();
        // This waits until the worker is parked inside the load before the screen is recreated.
        midLoad.await();
        // Recreation happens while the first load is parked, so any load the new screen starts
        // overlaps with it.
        details.recreate();
        resume.countDown();
        // An empty job on the single-thread executor finishes only after every job queued before
        // it, so get() waits until all loads are done.
        worker.submit(() -> { }).get();
        worker.shutdown();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = details.get().findViewById(R.id.recyclerView);
        assertEquals(4_000_000, UsageDetailsActivity.totalBytes);
        // The test expects one row per installed application and the same 4,000,000 total, so
        // neither entries nor bytes from the overlapping loads were added twice.
        assertEquals(app().getPackageManager().getInstalledApplications(0).size(), list.getAdapter().getItemCount());
    }
}
