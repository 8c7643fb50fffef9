/*
 * Lists installed apps with the network bytes each one used, plus a grand total. onCreate creates
 * a fresh static list and, on API 23 and later, reads the subscriber ID and shows the one-month
 * window in a header; it then loads a banner and starts LoadUsageTask. The task fills the static
 * list and total on a worker thread through loadTrafficUsage. That method hands off to
 * loadNetworkUsage (Wi-Fi bytes over the last month from NetworkStatsManager) on API 23 and later,
 * and otherwise reads TrafficStats counters. onPostExecute passes the list and total to a
 * DataUsageAdapter on the RecyclerView.
 */
package com.garrilia.studio.apps.satellite.internet.prank;

import android.Manifest;
import android.app.ProgressDialog;
import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.TrafficStats;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class UsageDetailsActivity extends AppCompatActivity {

    /**
     * This list and total are static, so the background task writes them and onPostExecute reads
     * them without passing them along. onCreate replaces the list with a new empty one each time
     * the screen is created.
     */
    static ArrayList<AppUsageInfo> appUsageList;
    static long totalBytes;
    RecyclerView recyclerView;
    ImageView backButton;
    AdView adView;
    View whiteView;
    TextView durationText;
    LinearLayout topLayout;
    /**
     * Set in onCreate on API 23 and later, then passed to every per-app query in loadNetworkUsage.
     */
    static String subscriberId = "";
    LoadUsageTask loadTask;

    /**
     * Covers the window from one month ago, in UTC, up to the current time, and counts Wi-Fi
     * traffic only. It goes through every installed app, picks updated system apps and non-system
     * apps, and sums each picked app's received and sent bytes across all stats buckets for its
     * uid. It then appends one entry per picked app and adds that app's sum to totalBytes.
     */
    private static void loadNetworkUsage(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            // Calendar.add clamps the day when the earlier month is shorter, so a 31st moves back
            // to that month's last day.
            calendar.add(Calendar.MONTH, -1);
            long startTime = calendar.getTimeInMillis();
            NetworkStatsManager networkStatsManager = (NetworkStatsManager) context.getApplicationContext().getSystemService(Context.NETWORK_STATS_SERVICE);
            PackageManager packageManager = context.getPackageManager();
            List<ApplicationInfo> packages = packageManager.getInstalledApplications(0);
            for (ApplicationInfo packageInfo : packages) {
                String name = (String) packageManager.getApplicationLabel(packageInfo);
                Drawable drawable = packageManager.getApplicationIcon(packageInfo);
                long networkUsage = 0;
                // Updated system apps are tested first and non-system apps second. A plain system
                // app matches neither, keeps networkUsage at 0 and adds nothing to the total.
                if ((packageInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                    // Without a stats service, the branch ends with continue. That skips both the
                    // list entry and the total for this app.
                    if (networkStatsManager != null) {
                        NetworkStats networkStats = networkStatsManager.queryDetailsForUid(ConnectivityManager.TYPE_WIFI, subscriberId, startTime, System.currentTimeMillis(), packageInfo.uid);
                        // The loop reads a bucket before asking whether another one exists.
                        // Buckets of 100 received plus 50 sent and 20 plus 30 give 200 bytes.
                        do {
                            NetworkStats.Bucket bucket = new NetworkStats.Bucket();
                            networkStats.getNextBucket(bucket);
                            networkUsage += (bucket.getRxBytes() + bucket.getTxBytes());
                        } while (networkStats.hasNextBucket());
                        // Closes the stats cursor before the next app opens a new one.
                        networkStats.close();
                        //Add Items in list
                        AppUsageInfo info = new AppUsageInfo();
                        info.setIcon(drawable);
                        info.setLabel(name);
                        info.setPackageName(packageInfo.packageName);
                        info.setBytes(networkUsage);
                        appUsageList.add(info);
                        Log.i("checkMonth", "networkUsage: " + networkUsage);
                    } else continue;
                } else if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    if (networkStatsManager != null) {
                        NetworkStats networkStats = networkStatsManager.queryDetailsForUid(ConnectivityManager.TYPE_WIFI, subscriberId, startTime, System.currentTimeMillis(), packageInfo.uid);
                        do {
                            NetworkStats.Bucket bucket = new NetworkStats.Bucket();
                            networkStats.getNextBucket(bucket);
                            networkUsage += (bucket.getRxBytes() + bucket.getTxBytes());
                        } while (networkStats.hasNextBucket());
                        networkStats.close();
                        //Add Items in list
                        AppUsageInfo info = new AppUsageInfo();
                        info.setIcon(drawable);
                        info.setLabel(name);
                        info.setPackageName(packageInfo.packageName);
                        info.setBytes(networkUsage);
                        appUsageList.add(info);
                    } else continue;
                }
                // The total is the running sum of every picked app's bytes; apps that were not
                // picked add 0.
                totalBytes += networkUsage;
            }
        }
    }

    /**
     * On API 23 and later, it passes the work to loadNetworkUsage. Older versions use the
     * TrafficStats per-uid counters, which count since device boot and have no time window, and
     * apply the same updated-system or non-system selection. Every picked app is added to the list
     * and the total.
     */
    private static void loadTrafficUsage(Context context) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            loadNetworkUsage(context);
        } else {
            PackageManager packageManager = context.getPackageManager();
            List<ApplicationInfo> packages = packageManager.getInstalledApplications(0);
            for (ApplicationInfo packageInfo : packages) {
                String name = (String) packageManager.getApplicationLabel(packageInfo);
                Drawable drawable = packageManager.getApplicationIcon(packageInfo);
                long networkUsage;

                if ((packageInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                    // The app's usage is its received bytes plus its sent bytes for the uid.
                    networkUsage = TrafficStats.getUidRxBytes(packageInfo.uid) + TrafficStats.getUidTxBytes(packageInfo.uid);
                    totalBytes += networkUsage;
                    Log.i("dataUsage", "networkUsage: name user installed " + packageInfo.packageName + "\n" + name + "\n" + networkUsage);
                    AppUsageInfo info = new AppUsageInfo();
                    info.setIcon(drawable);
                    info.setLabel(name);
                    info.setPackageName(packageInfo.packageName);
                    info.setBytes(networkUsage);
                    appUsageList.add(info);

                } else if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    networkUsage = TrafficStats.getUidRxBytes(packageInfo.uid) + TrafficStats.getUidTxBytes(packageInfo.uid);
                    Log.i("dataUsage", "networkUsage: name last elseeee " + packageInfo.packageName + "\n" + name + "\n" + networkUsage);
                    totalBytes += networkUsage;
                    AppUsageInfo info = new AppUsageInfo();
                    info.setIcon(drawable);
                    info.setLabel(name);
                    info.setPackageName(packageInfo.packageName);
                    info.setBytes(networkUsage);
                    appUsageList.add(info);
                }

            }
        }
    }

    /**
     * Loads usage off the main thread behind a progress dialog. The dialog is built in the
     * constructor, shown in onPreExecute and dismissed in onPostExecute. The activity is held only
     * through a weak reference.
     */
    private static class LoadUsageTask extends AsyncTask<Void, Void, Void> {

        WeakReference<UsageDetailsActivity> activityRef;
        ProgressDialog progressDialog;

        public LoadUsageTask(UsageDetailsActivity activity) {
            activityRef = new WeakReference<>(activity);
            // The dialog is created with the activity, so the task has to be constructed while
            // that activity is alive.
            progressDialog = new ProgressDialog(activityRef.get());
            progressDialog.setTitle("Getting Apps Data");
            progressDialog.setMessage("Please wait...");
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Runs on a worker thread. It reads the installed apps and their stats, then writes
            // the static list and total. execute() runs one task after another, so resetting here
            // leaves out all that a previous screen's task added, even one still running when
            // this task was made.
            appUsageList.clear();
            totalBytes = 0;
            // The activity serves only as the Context that the loaders use to reach the package
            // manager and system services.
            loadTrafficUsage(activityRef.get());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The adapter receives the same static list and total that the worker just filled.
            DataUsageAdapter adapter = new DataUsageAdapter(activityRef.get(), appUsageList, totalBytes);
            activityRef.get().recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }
    }

    /**
     * Order matters here. The list must exist before the task clears and fills it, and
     * recyclerView must be bound before the task finishes and sets its adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usage_details);
        appUsageList = new ArrayList<>();
        durationText = findViewById(R.id.durationDate);
        topLayout = findViewById(R.id.topLin);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                // Without READ_PHONE_STATE, onCreate returns here, so no banner, list or loading
                // task is set up on this path.
                if (ContextCompat.checkSelfPermission(UsageDetailsActivity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                subscriberId = telephonyManager.getSubscriberId();
            }

            // The header appears only on API 23 and later, where the figures come from the same
            // one-month window. On older versions it is hidden because TrafficStats has no window.
            topLayout.setVisibility(View.VISIBLE);
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            calendar.add(Calendar.MONTH, -1);
            long startTime = calendar.getTimeInMillis();
            long endTime = Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTimeInMillis();
            SimpleDateFormat dayFormat = new SimpleDateFormat("dd", Locale.US);
            SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM", Locale.US);
            SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy", Locale.US);
            String startDay = dayFormat.format(new Date(startTime));
            String startMonth = monthFormat.format(new Date(startTime));
            String endDay = dayFormat.format(new Date(endTime));
            String endMonth = monthFormat.format(new Date(endTime));
            String endYear = yearFormat.format(new Date(endTime));
            // Builds text of the form "dd Mmm - dd Mmm, yyyy": each month name from the US locale
            // is cut to three letters ("September" becomes "Sep"), and only the end year is shown.
            String durationPeriod = startDay + " " + startMonth.substring(0, 3) + " - " + endDay + " " + endMonth.substring(0, 3) + ", " + endYear;
            durationText.setText(durationPeriod);
        } else {
            topLayout.setVisibility(View.GONE);
        }

        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        whiteView = findViewById(R.id.whiteView);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The white view appears only after the banner has loaded an ad.
                whiteView.setVisibility(View.VISIBLE);
            }
        });

        recyclerView = findViewById(R.id.recyclerView);
        // Tells RecyclerView that item changes do not resize the list itself, so it can skip a
        // layout pass.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        backButton = findViewById(R.id.backPress);

        loadTask = new LoadUsageTask(this);
        // Runs the background load once per creation of the screen.
        loadTask.execute();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        if (loadTask != null) {
            // cancel(true) interrupts the worker. AsyncTask then calls onCancelled instead of
            // onPostExecute, so no adapter is set on the destroyed screen.
            loadTask.cancel(true);
        }
        super.onDestroy();
    }
}
