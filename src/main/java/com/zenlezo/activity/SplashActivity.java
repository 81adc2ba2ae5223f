/*
 * Launch screen that saves device and receipt preferences, makes sure location permission is held,
 * and then after a two-second delay opens the home or the login screen depending on a saved login
 * flag. onCreate copies the stored device token into the session, sorts the screen height into a
 * size bucket, then keeps or resets the receipt counter. It then calls doThing, which either asks
 * for location permission or goes straight to startNewScreen. After a permission request,
 * onRequestPermissionsResult re-runs doThing when permission is granted, or shows a dialog whose
 * OK button closes the activity.
 */
package com.zenlezo.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.zenlezo.R;
import com.zenlezo.location.LocationResult;
import com.zenlezo.location.LocationTracker;
import com.zenlezo.utils.CheckPermission;
import com.zenlezo.utils.CommonUtils;
import com.zenlezo.utils.DistributorSession;

public class SplashActivity extends AppCompatActivity {

    private String TAG = SplashActivity.class.getName();
    /**
     * Set from the device_id preference in onCreate and replaced by tokenReceiver1 when an intent
     * carries a token extra; every change is also written to the session.
     */
    private String refreshedToken;
    private DistributorSession session;
    private Context mContext;

    private Intent intent;
    /**
     * onActivityResult checks this code and closes the screen when that result is anything other
     * than RESULT_OK.
     */
    int REQUEST_CHECK_SETTINGS = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            mContext=this;

            CommonUtils.savePreferencesString(this,"android","android");
            // Whatever value the preference helper returns for device_id is passed to the session
            // as is; no check is made here.
            refreshedToken = CommonUtils.getPreferencesString(mContext, "device_id");
            session=new DistributorSession(mContext);
            session.setDistributorDeviceToken(refreshedToken);

            getDeviceHeight(mContext);


            // After a print the receipt_no counter is written back unchanged, so numbering goes
            // on; otherwise it restarts at 1. For example, a counter of 7 stays 7 when is_printed
            // is true, and becomes 1 when it is false.
            if(CommonUtils.getPreferencesBoolean(mContext,"is_printed")){
                CommonUtils.savePreferencesInteger(mContext,"receipt_no",CommonUtils.getPreferencesInteger(mContext,"receipt_no"));
            }else {
                CommonUtils.savePreferencesInteger(mContext,"receipt_no",1);
            }

            // Runs after all the preference writes above. If any earlier step throws, the catch
            // below skips this call and no navigation happens.
            doThing();
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.appendLog(this, "getDeviceHeight " + e.getMessage());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Ignores intents without a non-null token extra, so an existing token is only replaced by a
     * real value.
     */
    BroadcastReceiver tokenReceiver1 = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            try {
                if (intent.getStringExtra("token") != null) {
                    refreshedToken = intent.getStringExtra("token");
                    session.setDistributorDeviceToken(refreshedToken);
                }
            } catch (Exception e) {
                e.printStackTrace();
                CommonUtils.appendLog(context, "Broadcast " + e.getMessage());
            }
        }
    };

    /**
     * This is used to store the height of the device and its size class
     *
     * @param mContext get Context
     */

    private void getDeviceHeight(Context mContext) {

        try {
            // Reads the pixel size of the default display; the branches below work on the raw
            // pixel height.
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int height = metrics.heightPixels;
            CommonUtils.saveIntPreferences(mContext, "device_height", metrics.widthPixels);


            // Each integer height matches exactly one branch, the first that fits, so
            // device_height always ends up holding the height. For example, 800 takes the first
            // branch (small_size), 850 and 900 the second (medium_size), 1000 the third
            // (normal_size), and 1001 the last (large_size). Only the flag of the matched bucket
            // is set to true; the other size flags keep their stored values.
            if (height <= 800) {
                CommonUtils.saveIntPreferences(mContext, "device_height", height);   // sets the screen size for Small Devices
                CommonUtils.savePreferencesBoolean(mContext, "small_size", true);
            } else if (height >= 800 && height <= 900) {
                CommonUtils.saveIntPreferences(mContext, "device_height", height);  // sets the screen size for Medium Devices
                CommonUtils.savePreferencesBoolean(mContext, "medium_size", true);
            } else if (height >= 900 && height <= 1000) {
                CommonUtils.saveIntPreferences(mContext, "device_height", height);  // sets the screen size for Normal Devices
                CommonUtils.savePreferencesBoolean(mContext, "normal_size", true);
            } else if (height > 1000) {
                CommonUtils.saveIntPreferences(mContext, "device_height", height);   // sets the screen size for Large Devices
                CommonUtils.savePreferencesBoolean(mContext, "large_size", true);
            }


        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.appendLog(this, "Splash " + e.getMessage());
        }
    }

    private void doThing() {
        try {
            // Without permission, the request uses code 124, which onRequestPermissionsResult
            // matches; with permission, navigation starts at once.
            if (!CheckPermission.checkLocationPermission(mContext)) {
                CheckPermission.requestLocationPermission(this, 124);
            } else {
                startNewScreen();
            }
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.appendLog(this, "doThing " + e.getMessage());
        }
    }

    /**
     * Navigation purposes from one activity to another after 2 sec time delay.
     */
    private void startNewScreen() {
        // A Handler created without a looper posts to the current thread's looper, here the main
        // thread, so the navigation runs on the UI thread two seconds later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // is_logged_in picks the target screen. In both branches finish removes the
                // splash, so Back does not return to it.
                if(CommonUtils.getPreferencesBoolean(mContext,"is_logged_in")){
                    intent = new Intent(mContext, HomeActivity.class);
                    startActivity(intent);
                    finish();
                }else {
                    intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }


            }
        }, 2000);
    }

    /**
     * This function fetch the current lattitude and longitude of mobile location
     */
    public void getCurrentLatLong() {
        try {
            // Navigation waits until the tracker reports a location through this callback; the
            // Location value itself is not used.
            LocationTracker mLocationTrack = new LocationTracker(mContext, new LocationResult() {
                @Override
                public void gotLocation(Location location) {
                    startNewScreen();

                }
            });
            mLocationTrack.onUpdateLocation();
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.appendLog(this, "getCurrentLatLong " + e.getMessage());
        }
    }


    /**
     * This function handles the result of the location permission request
     */

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 124 is handled; any other code just gets the superclass call.
        switch (requestCode) {
            case 124: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                    // permission was granted
                    doThing();
                } else {

                    // Permission denied, show an alert dialog
                    showAlertDialog();
                }
                return;
            }
        }
    }

    /**
     * This function is used to display alert message when user denies the permission
     */
    private void showAlertDialog() {
        // The dialog cannot be cancelled, so OK is the only way out, and OK closes the activity
        // without going to any other screen.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(getResources().getString(R.string.location_permission_denial))
                .setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        finish();

                    }
                });
        // If showing the dialog throws, the stack trace is printed and the screen stays as it is.
        try {
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK for this request code, or any other request code, leaves the activity
        // running.
        if (requestCode == REQUEST_CHECK_SETTINGS) {
            if (resultCode != RESULT_OK) {
                finish();
            }
        }
    }



}
