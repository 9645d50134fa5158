/*
 * Receives Firebase Cloud Messaging messages, turns each one into a PushNotification, shows it as
 * a system notification and stores it in the local database. onMessageReceived takes the text from
 * the data payload when there is one, and otherwise from the notification payload. It then hands
 * the object to showNotification and saves it only when StringUtils.isNullOrNullText rejects its
 * message. showNotification creates the shared high-importance channel on first use. It then posts
 * a notification whose tap relaunches the app's launcher activity with the message id, text and
 * title as extras.
 */
package com.solsavo.scm.gcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.ggl.gujaratgas.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.StringUtils;

import app.entity.PushNotification;

import java.util.Random;

public class FCMNotificationIntentService extends FirebaseMessagingService {


    private void showNotification(PushNotification pushNotificationObj) {

        // These extras reach the launcher activity when the notification is tapped, so that
        // activity can read the id, message and title under these keys.
        Bundle bundle = new Bundle();
        bundle.putString("google.message_id", pushNotificationObj.getMessageId());
        bundle.putString("message", pushNotificationObj.getMessage());
        bundle.putString("title", pushNotificationObj.getTitle());

        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getApplicationContext().getPackageName());
        launchIntent.setFlags(0);
        launchIntent.putExtras(bundle);
        launchIntent.setPackage(null);

        Random random = new Random();
        // This one value is both the notification id and the PendingIntent request code. Adding
        // the clock's low 32 bits to a random int wraps silently on overflow, which is acceptable
        // because any int is a valid id. Two notifications replace each other only if their ids
        // collide.
        int notificationId = random.nextInt() + (int) System.currentTimeMillis();

        // FLAG_IMMUTABLE is required when targeting Android 12 or later. FLAG_ONE_SHOT lets the
        // intent be sent only once. The request code is the notification's id, so each
        // notification keeps its own extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, launchIntent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);


        // The channel is created only while it does not exist. On devices where it already exists,
        // Android keeps the stored settings, so changing the importance or vibration here does not
        // affect those devices.
        if (notificationManager.getNotificationChannel("my_package_channel_1") == null) {
            NotificationChannel notificationChannel = new NotificationChannel("my_package_channel_1", "my_package_channel", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription("my_package_first_channel");
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationManager.createNotificationChannel(notificationChannel);
        }
        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The shown title is always app_name, not the PushNotification title. The message fills
        // both the collapsed text and the expanded BigTextStyle text.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "my_package_channel_1")
                .setSmallIcon(R.drawable.app_logo_white)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), 2131231157))
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText(pushNotificationObj.getMessage())
                .setAutoCancel(true)
                .setSound(notificationSound)
                .setContentIntent(pendingIntent)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(pushNotificationObj.getMessage()))
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setContentIntent(pendingIntent);

        notificationManager.notify(notificationId /* ID of notification */, notificationBuilder.build());

    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.d("MyFirebaseMsgService", "From: " + remoteMessage.getFrom());
        Log.d("MyFirebaseMsgService", "sendTime: " + remoteMessage.getSentTime());
        Log.d("MyFirebaseMsgService", "messageid: " + remoteMessage.getMessageId());

        // The title defaults to the app name and the message id is copied only when present, so
        // the branches below override only what the payload actually supplies.
        PushNotification pushNotificationObj = new PushNotification();
        pushNotificationObj.setTitle(getResources().getString(R.string.app_name));
        if (remoteMessage.getMessageId() != null) {
            pushNotificationObj.setMessageId(remoteMessage.getMessageId());
        }
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.e("MyFirebaseMsgService", "Message data payload: " + remoteMessage.getData().get(AppConstants.constantKeys.getDataKey()));
            String message = remoteMessage.getData().get("message");
            String title = remoteMessage.getData().get("title");
            // Missing keys keep the defaults. A data message without a message key still posts a
            // notification, just with no body text.
            if (message != null)
                pushNotificationObj.setMessage(message);
            if (title != null)
                pushNotificationObj.setTitle(title);
            showNotification(pushNotificationObj);
        }

        // Check if message contains a notification payload.
        else if (remoteMessage.getNotification() != null && remoteMessage.getNotification().getBody() != null) {
            Log.e("MyFirebaseMsgService", "Message Notification Body: " + remoteMessage.getNotification().getBody());
            pushNotificationObj.setMessage(remoteMessage.getNotification().getBody());
            // The payload title replaces the app-name default only when
            // StringUtils.isNullOrNullText rejects it.
            if (!StringUtils.isNullOrNullText(remoteMessage.getNotification().getTitle()))
                pushNotificationObj.setTitle(remoteMessage.getNotification().getTitle());
            showNotification(pushNotificationObj);
        }
        // This runs after either branch, and also when neither matched, in which case the message
        // was never set.
        if (!StringUtils.isNullOrNullText(pushNotificationObj.getMessage()))
            ScmDBHelper.getInstance(getBaseContext()).saveGroup(pushNotificationObj);
    }
}
