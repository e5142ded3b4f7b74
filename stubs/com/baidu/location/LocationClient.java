// Stand-in for the Baidu location SDK client (com.baidu.location.LocationClient): a device
// stand-in. Once started it reports, on the main looper, the location the host set with
// setMockLocation, else the newest last known location of Android's LocationManager (GPS or
// network provider, coordinates passed on as the platform gives them, with no conversion to the
// requested coordinate type), else a fix of type TypeCriteriaException with no position.
// With a positive scan span it reports again every span until stopped. The host can make the first
// report come late (setMockDelay), as a device that takes time to find a fix.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {

    private static volatile BDLocation sMockLocation;
    private static volatile long sMockDelay;
    private static volatile boolean sAgreePrivacy;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new CopyOnWriteArrayList<>();
    private final Runnable reportTask = this::report;
    private LocationClientOption option = new LocationClientOption();
    private volatile boolean started;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Kept as given; the stand-in does not gate on it.
     */
    public static void setAgreePrivacy(boolean agree) {
        sAgreePrivacy = agree;
    }

    /**
     * Host hook: the fix that every client reports from now on; null goes back to the
     * LocationManager's last known location.
     */
    public static void setMockLocation(BDLocation location) {
        sMockLocation = location;
    }

    /**
     * Host hook: how long after start or requestLocation the report comes; 0 (at once) by default.
     */
    public static void setMockDelay(long delayMillis) {
        sMockDelay = delayMillis;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        mainHandler.postDelayed(reportTask, sMockDelay);
    }

    /**
     * Pending reports are dropped.
     */
    public void stop() {
        started = false;
        mainHandler.removeCallbacks(reportTask);
    }

    /**
     * Asks for one more report now; ignored while stopped.
     */
    public void requestLocation() {
        if (!started) {
            return;
        }
        mainHandler.removeCallbacks(reportTask);
        mainHandler.postDelayed(reportTask, sMockDelay);
    }

    private void report() {
        if (!started) {
            return;
        }
        BDLocation location = currentLocation();
        for (BDAbstractLocationListener listener : listeners) {
            listener.onReceiveLocation(location);
        }
        if (started && option.scanSpan > 0) {
            mainHandler.removeCallbacks(reportTask);
            mainHandler.postDelayed(reportTask, option.scanSpan);
        }
    }

    private BDLocation currentLocation() {
        BDLocation mock = sMockLocation;
        if (mock != null) {
            return mock;
        }
        Location newest = null;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                try {
                    Location last = manager.getLastKnownLocation(provider);
                    if (last != null && (newest == null || last.getTime() > newest.getTime())) {
                        newest = last;
                    }
                } catch (SecurityException | IllegalArgumentException e) {
                    // no permission or no such provider: nothing known from it
                }
            }
        }
        BDLocation location = new BDLocation();
        if (newest == null) {
            location.setLocType(BDLocation.TypeCriteriaException);
            return location;
        }
        location.setLocType(LocationManager.GPS_PROVIDER.equals(newest.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
        location.setLatitude(newest.getLatitude());
        location.setLongitude(newest.getLongitude());
        location.setAltitude(newest.getAltitude());
        location.setRadius(newest.getAccuracy());
        location.setSpeed(newest.getSpeed());
        location.setDirection(newest.getBearing());
        location.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(newest.getTime())));
        return location;
    }
}
