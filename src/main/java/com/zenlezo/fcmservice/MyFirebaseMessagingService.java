/*
 * Handles Firebase Cloud Messaging callbacks: each data message bumps a counter kept in
 * preferences and is shown as a notification, and each new registration token is stored and
 * announced in-process. onMessageReceived reads, increments and saves the counter before handing
 * the "message" payload to sendNotification. That method picks a random id to key both the tap
 * intent and the notification. onNewToken writes the token to DistributorSession and to the
 * "device_id" preference, then sends a local "tokenReceiver" broadcast. Each callback catches its
 * own exceptions and writes them to the app log via CommonUtils.appendLog.
 */
package com.zenlezo.fcmservice;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zenlezo.R;
import com.zenlezo.activity.NotificationActivity;
import com.zenlezo.utils.CommonUtils;
import com.zenlezo.utils.DistributorSession;

import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Recomputed from preferences on every message, so its in-memory value carries nothing between
     * messages.
     */
    public int count;
    /**
     * Replaced with a fresh DistributorSession each time a token arrives.
     */
    private DistributorSession distributorSession;

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            // A stored value of zero or below restarts the count, so a stored 4 becomes 5 and a
            // stored 0 becomes 1.
            if(CommonUtils.getIntPreferences(getApplicationContext(), "notification_id")>0){
                count=CommonUtils.getIntPreferences(getApplicationContext(), "notification_id");
            }else {
                count=0;
            }
            count=count+1;
            CommonUtils.saveIntPreferences(getApplicationContext(), "notification_id",count);

            // The same count is also kept as a string under a second key, "notification_count".
            CommonUtils.savePreferencesString(getApplicationContext(), "notification_count",String.valueOf(count));
            // A data payload without a "message" key yields null from the map, and the
            // notification is then built with null text.
            sendNotification(remoteMessage.getData().get("message"));
        }catch (Exception e){
            // Any failure in counting or notifying is only logged, and that message is not shown.
            CommonUtils.appendLog(getApplicationContext(),"onMessageReceived "+e.getMessage());
        }
    }

    /**
     * Called when the registration token is updated, including when it is first generated.
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        try {

            distributorSession = new DistributorSession(getApplicationContext());
            // The token goes to two stores, the session and the "device_id" preference, before
            // listeners are told.
            distributorSession.setDistributorDeviceToken(token);
            CommonUtils.savePreferencesString(getApplicationContext(), "device_id", token);

            // A LocalBroadcastManager broadcast reaches only receivers in this process registered
            // for "tokenReceiver", and the token travels in the "token" extra.
            Intent fcmService = new Intent("tokenReceiver");
            LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);

            fcmService.putExtra("token", token);
            broadcastManager.sendBroadcast(fcmService);
        }catch (Exception e){
            e.printStackTrace();
            CommonUtils.appendLog(getApplicationContext(),"onNewToken "+e.getMessage());
        }
    }


    private void sendNotification(final String messageBody) {

        try {
            // nid lies between 1 and 9999 and serves as both the PendingIntent request code and
            // the notification id. Distinct draws keep earlier notifications and their tap intents
            // apart, while two messages that draw the same nid replace each other.
            int nid=getRandomNumberInRange(1,9999);
            Intent intent = new Intent(this, NotificationActivity.class);
            // If NotificationActivity is already in the task, the activities above it are cleared
            // when the notification is tapped.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            PendingIntent pendingIntent = PendingIntent.getActivity(this, nid, intent,
                    PendingIntent.FLAG_ONE_SHOT);


            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // The channel id set here must match the channel registered below on Android O and
            // later, or the notification is not shown there.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.mipmap.app_logo)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(messageBody)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody))
                    .setAutoCancel(true)
                    .setChannelId("my_channel_01")
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent);

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Channels exist only from Android O. The channel is registered on every notification,
            // and registering an existing id again keeps the importance it was first given.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel("my_channel_01", "Example App", NotificationManager.IMPORTANCE_HIGH);

                notificationManager.createNotificationChannel(channel);
            }
            notificationManager.notify(nid, notificationBuilder.build());

        }catch (Exception e){
            e.printStackTrace();
            CommonUtils.appendLog(getApplicationContext(),"sendNotification "+e.getMessage());
        }

    }

    /**
     * Returns a value in the inclusive range from min to max. With 1 and 9999, nextInt(9999) gives
     * 0 to 9998, and adding 1 gives 1 to 9999. min must be strictly below max.
     */
    private int getRandomNumberInRange(int min, int max) {

        if (min >= max) {
            throw new IllegalArgumentException("max must be greater than min");
        }
        Random r = new Random();
        return r.nextInt((max - min) + 1) + min;
    }
}
