package com.zenlezo.location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import java.util.List;

/**
 * One-shot location through the platform LocationManager. onUpdateLocation delivers the newest
 * last known fix of the enabled providers at once; without one it waits for the first update, up
 * to TIMEOUT. The callback runs once on the main thread, with null when there is no location
 * permission, no enabled provider or no fix in time.
 */
public class LocationTracker implements LocationListener {

    private static final long TIMEOUT = 30000;

    private final Context context;
    private final LocationResult locationResult;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationManager locationManager;
    private boolean delivered;

    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            deliver(null);
        }
    };

    public LocationTracker(Context context, LocationResult locationResult) {
        this.context = context;
        this.locationResult = locationResult;
    }

    @SuppressLint("MissingPermission")
    public void onUpdateLocation() {
        delivered = false;
        if (!hasPermission()) {
            deliver(null);
            return;
        }
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            deliver(null);
            return;
        }
        List<String> providers = locationManager.getProviders(true);
        if (providers == null || providers.isEmpty()) {
            deliver(null);
            return;
        }
        Location best = null;
        for (String provider : providers) {
            try {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        if (best != null) {
            deliver(best);
            return;
        }
        boolean requested = false;
        for (String provider : providers) {
            if (LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                continue;
            }
            try {
                locationManager.requestLocationUpdates(provider, 0, 0, this, Looper.getMainLooper());
                requested = true;
            } catch (SecurityException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        if (!requested) {
            deliver(null);
            return;
        }
        handler.postDelayed(timeoutRunnable, TIMEOUT);
    }

    private boolean hasPermission() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private void deliver(Location location) {
        if (delivered) {
            return;
        }
        delivered = true;
        handler.removeCallbacks(timeoutRunnable);
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        if (locationResult != null) {
            locationResult.gotLocation(location);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        deliver(location);
    }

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
