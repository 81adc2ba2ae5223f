package com.zenlezo.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.zenlezo.location.LocationResult;
import com.zenlezo.location.LocationTracker;
import com.zenlezo.utils.CommonUtils;
import com.zenlezo.utils.DistributorSession;
import com.zenlezo.utils.PrintLog;
import com.zenlezo.webServices.ApiResponse;
import com.zenlezo.webServices.RetrofitExecuter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Repeating location sync for a logged-in employee: the current location is sent at once and then
 * every SYNC_INTERVAL through an alarm that LocationSyncReceiver receives (declared in the
 * manifest as ".receiver.SyncUtils$LocationSyncReceiver"). Each run sends the uid with lat and lng
 * to Users/update_lat_long.
 */
public class SyncUtils {

    private static final long SYNC_INTERVAL = AlarmManager.INTERVAL_FIFTEEN_MINUTES;
    private static final int REQUEST_CODE = 501;

    /**
     * Schedules the repeating sync, replacing an earlier schedule, and sends the location now.
     */
    public static void setRepeatLocationSyncService(Context context) {
        Context appContext = context.getApplicationContext();
        AlarmManager alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            Intent intent = new Intent(appContext, LocationSyncReceiver.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(appContext, REQUEST_CODE, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + SYNC_INTERVAL, SYNC_INTERVAL, pendingIntent);
        }
        syncLocation(appContext);
    }

    /**
     * Sends the current location when an employee is logged in, the device is online and a fix is
     * available; otherwise this run does nothing.
     */
    static void syncLocation(final Context context) {
        if (!CommonUtils.getPreferencesBoolean(context, "is_employee") || !CommonUtils.isOnline(context)) {
            return;
        }
        final DistributorSession session = new DistributorSession(context);
        if (TextUtils.isEmpty(session.getUID())) {
            return;
        }
        new LocationTracker(context, new LocationResult() {
            @Override
            public void gotLocation(Location location) {
                if (location == null) {
                    return;
                }
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("uid", session.getUID());
                jsonObject.addProperty("lat", String.valueOf(location.getLatitude()));
                jsonObject.addProperty("lng", String.valueOf(location.getLongitude()));
                Call<ApiResponse> call = RetrofitExecuter.getApiInterface().updateLatLng(jsonObject);
                PrintLog.printMsg(context, "API url ---" + call.request().url());
                PrintLog.printMsg(context, "API request  ---" + jsonObject.toString());
                call.enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        if (response.body() != null) {
                            PrintLog.printMsg(context, "API response ---" + response.body().responseMessage);
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                        t.printStackTrace();
                    }
                });
            }
        }).onUpdateLocation();
    }

    /**
     * Receives the repeating alarm set by setRepeatLocationSyncService.
     */
    public static class LocationSyncReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            syncLocation(context.getApplicationContext());
        }
    }
}
