/*
 * Stand-in for the device's GPS receiver: a Robolectric shadow of LocationManager's GpsStatus calls.
 * Robolectric at SDK 35 refuses these calls to every app and has no way to feed satellites; a
 * device allows them to this app, which targets SDK 30. It keeps the listeners and reports only the
 * satellites that a test or the start gives it.
 */
package standin;

import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

@Implements(LocationManager.class)
public class ShadowGpsReceiver extends ShadowLocationManager {

    private final Set<GpsStatus.Listener> listeners = new LinkedHashSet<>();
    private GpsStatus status;

    @Implementation
    @Override
    protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
        listeners.add(listener);
        return true;
    }

    @Implementation
    @Override
    protected void removeGpsStatusListener(GpsStatus.Listener listener) {
        listeners.remove(listener);
    }

    @Implementation
    protected GpsStatus getGpsStatus(GpsStatus unused) {
        return status;
    }

    /** Reports the given satellites to every listener as one satellite status event. */
    public void reportSatellites(GnssStatus satellites) {
        status = GpsStatus.create(satellites, 0);
        for (GpsStatus.Listener listener : new ArrayList<>(listeners)) {
            listener.onGpsStatusChanged(GpsStatus.GPS_EVENT_SATELLITE_STATUS);
        }
    }
}
