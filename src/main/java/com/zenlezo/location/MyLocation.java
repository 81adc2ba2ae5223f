/*
 * Gets one location fix from the Google Play services fused location API and hands it to a
 * MyLocation.LocationResult callback. getLocation first requires both the GPS and network
 * providers to be enabled. It then builds a high-accuracy request and a GoogleApiClient and
 * connects. onConnected checks permissions and requests updates with this object as listener. The
 * first fix removes the updates and disconnects. A connection failure runs a Play services check
 * that may show an error dialog and deliver null. The context and callback from getLocation are
 * kept in fields for these later callbacks.
 */
package com.zenlezo.location;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

public class MyLocation implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {
    public static final int STARTLOC = 446;
    public static final String TAG = MyLocation.class.getSimpleName();
    private static final long INTERVAL = 10000;
    private static final long FASTEST_INTERVAL = 60000;
    private LocationManager locationManager;
    private LocationResult locationResult;
    private Context context;
    private boolean gpsEnabled = false;
    private boolean networkEnabled = false;
    /**
     * A new client is built on every getLocation call that passes the provider check, and the
     * connection callbacks always act on the current one.
     */
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    private Dialog smartDostAlertDialog;

    /**
     * If either provider is off, this returns without connecting, and the callback is never
     * called.
     */
    public void getLocation(Context context, LocationResult result) {

        this.context = context;
        locationResult = result;
        // The LocationManager is fetched once and reused on later calls.
        if (locationManager == null)
            locationManager = (LocationManager) context
                    .getSystemService(Context.LOCATION_SERVICE);

        //exceptions will be thrown if provider is not permitted.
        try {
            // A failure here is swallowed and leaves the flag at its earlier value, which is false
            // on a fresh object.
            gpsEnabled = locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ignored) {
        }
        try {
            networkEnabled = locationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ignored) {
        }


        // don't start listeners unless both providers are enabled
        if (!gpsEnabled || !networkEnabled
                || locationManager == null)
            return;

        // The request must exist before connecting, because onConnected passes mLocationRequest to
        // requestLocationUpdates.
        createLocationRequest();
        buildGoogleApiClient(context);
        connectGoogleApiClient();

    }

    public void buildGoogleApiClient(Context context) {
        Log.i("TAG", "Building GoogleApiClient");

        mGoogleApiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    public void connectGoogleApiClient() {
        mGoogleApiClient.connect();
    }

    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(INTERVAL);
        mLocationRequest.setFastestInterval(FASTEST_INTERVAL);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Updates need a move of at least 100 metres; the intervals set above are 10,000 ms and a
        // 60,000 ms fastest interval.
        mLocationRequest.setSmallestDisplacement(100);
    }


    @Override
    public void onConnected(Bundle bundle) {


        // Either fine or coarse permission is enough to continue; only when both are missing does
        // it disconnect, and the callback then never fires.
        if (
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                                != PackageManager.PERMISSION_GRANTED
        ) {
            mGoogleApiClient.disconnect();
            return;
        }
        LocationServices.FusedLocationApi.requestLocationUpdates(
                mGoogleApiClient, mLocationRequest, this);
        Log.d(TAG, "Location update started ..............: ");
    }

    @Override
    public void onLocationChanged(Location location) {
        // Updates are removed on the first fix, so each connection delivers at most one location
        // through this method.
        LocationServices.FusedLocationApi.removeLocationUpdates(
                mGoogleApiClient, this);
        mGoogleApiClient.disconnect();
        // A finishing Activity gets no callback, so no result is delivered into a screen that is
        // closing.
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        if (locationResult != null)
            locationResult.gotLocation(location);

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        checkPlayServices();

    }


    private boolean checkPlayServices() {

        int resultCode = 0;
        resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        // When Play services are available this returns true and delivers nothing, so that failure
        // path leaves the caller without a callback.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)
                    && context instanceof Activity) {

                // The dialog appears only for a user-recoverable error with an Activity to host
                // it; 9000 is the request code passed along.
                GooglePlayServicesUtil.getErrorDialog(resultCode,
                        ((Activity) context), 9000).show();
            } else {
                Log.i("GCM", " device_not_supported");
            }
            // Null is delivered on this path so the caller learns that no fix will come.
            if (locationResult != null)
                locationResult.gotLocation(null);
            return false;
        }
        return true;
    }


    @Override
    public void onConnectionSuspended(int i) {
        Log.i(TAG, "Connection suspended");
        // Reconnecting makes onConnected run again, which requests updates anew.
        mGoogleApiClient.connect();


    }

    public void removeListener() {

    }

    /**
     * Inside MyLocation the simple name LocationResult means this nested class, not the package
     * interface of the same name. getLocation therefore takes a subclass of this class.
     */
    public static abstract class LocationResult {
        public abstract void gotLocation(Location location);
    }

}
