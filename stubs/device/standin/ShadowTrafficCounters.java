/*
 * Stand-in for the device's per-app traffic counters: a Robolectric shadow of NetworkStatsManager,
 * which Robolectric at SDK 35 does not provide. queryDetailsForUid answers with the received and
 * sent bytes that a test gives for a uid, in one bucket; a uid with none given has one empty bucket.
 * It also gives the service: the app's contexts answer NETWORK_STATS_SERVICE with a NetworkStatsManager.
 */
package standin;

import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.util.ReflectionHelpers;

@Implements(NetworkStatsManager.class)
public class ShadowTrafficCounters {

    private static final Map<Integer, long[]> bytesByUid = new HashMap<>();

    public static void setUidBytes(int uid, long rxBytes, long txBytes) {
        bytesByUid.put(uid, new long[]{rxBytes, txBytes});
    }

    @Resetter
    public static void reset() {
        bytesByUid.clear();
    }

    @Implementation
    protected NetworkStats queryDetailsForUid(int networkType, String subscriberId, long startTime, long endTime, int uid) {
        NetworkStats stats = Shadow.newInstanceOf(NetworkStats.class);
        ShadowStatsBuckets buckets = Shadow.extract(stats);
        long[] bytes = bytesByUid.get(uid);
        buckets.bytes = bytes != null ? bytes : new long[]{0, 0};
        return stats;
    }

    /** The query's result: one bucket holding the uid's bytes. */
    @Implements(NetworkStats.class)
    public static class ShadowStatsBuckets {

        long[] bytes;
        private boolean read;

        @Implementation
        protected boolean getNextBucket(NetworkStats.Bucket bucket) {
            if (read) {
                return false;
            }
            ReflectionHelpers.setField(bucket, "mRxBytes", bytes[0]);
            ReflectionHelpers.setField(bucket, "mTxBytes", bytes[1]);
            read = true;
            return true;
        }

        @Implementation
        protected boolean hasNextBucket() {
            return !read;
        }
    }

    /** The device's network-stats service, which Robolectric's contexts do not give. */
    @Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
    public static class ShadowStatsService extends ShadowContextImpl {

        private NetworkStatsManager manager;

        @Override
        @Implementation
        protected Object getSystemService(String name) {
            if (!Context.NETWORK_STATS_SERVICE.equals(name)) {
                return super.getSystemService(name);
            }
            if (manager == null) {
                manager = Shadow.newInstanceOf(NetworkStatsManager.class);
            }
            return manager;
        }
    }
}
