/*
 * Creates notification builders and channels and posts the extend-session prompt. The static
 * createBuilder gives a builder tied to a channel on Android O and later; on older versions it
 * sets sound and vibration itself unless the channel is the download one. The static
 * getNotificationManager fetches the system NotificationManager. A single cached instance,
 * wrapping the first context passed to getInstance, creates the mywork.android channel (high
 * importance, sound, lights, vibration) and the mywork.android.download channel (default
 * importance). It also posts the extend-session prompt, which has YES and NO actions.
 */
package com.valmeza.android.utils.filemanager.download;

import app.R;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.valmeza.android.utils.receivers.NotificationClickReceiver;
import com.valmeza.android.utils.style.ColorStyler;
import com.valmeza.android.utils.style.RSPColor;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Extends ContextWrapper so the instance methods can call getString and getSystemService on the
 * wrapped context.
 */
public class NotificationHelper extends ContextWrapper {
    /**
     * Created by the first getInstance call; later calls return it and ignore their context
     * argument.
     */
    private static NotificationHelper instance;

    private NotificationHelper(Context base) {
        super(base);
    }

    public static Notification.Builder createBuilder(Context context, String channelId) {
        Notification.Builder notification;

        // On O and later the channel supplies sound and vibration, so the builder gets none.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notification = new Notification.Builder(context, channelId);
        } else {
            notification = new Notification.Builder(context);
            // Before O, every channel except the download one gets the default notification sound
            // and a pattern that waits 1000 ms, then vibrates for 1000 ms.
            if (!"mywork.android.download".equalsIgnoreCase(channelId)) {
                notification.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                notification.setVibrate(new long[]{1000, 1000});
            }
        }
        return notification;
    }

    public static NotificationHelper getInstance(Context context) {
        if (null == instance) {
            instance = new NotificationHelper(context);
        }
        return instance;
    }

    /**
     * Clock time that many minutes from now, e.g. at 10:05 AM with minutes 30 it returns 10.35 AM;
     * the long is cast to int.
     */
    private String formatTime(long minutes) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, (int) minutes);
        SimpleDateFormat sdfDate = new SimpleDateFormat("hh.mm aa", Locale.getDefault());
        Date now = calendar.getTime();
        return sdfDate.format(now);
    }

    public static NotificationManager getNotificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Posts the prompt under id 160, and both actions carry that id as NOTIFICATION_ID for
     * NotificationClickReceiver.
     */
    public void showExtendSessionNotification(Context context, long minutes) {
        Notification.Builder builder = NotificationHelper.createBuilder(this, "mywork.android");
        builder.setAutoCancel(true);
        // setOngoing(true) keeps the prompt from being swiped away; setAutoCancel removes it when
        // its body is tapped.
        builder.setOngoing(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setColor(ContextCompat.getColor(this, R.color.HEADER_COLOR));
        }
        builder.setSmallIcon(R.drawable.ic_notification_icon);
        builder.setContentTitle(getString(R.string.EXTEND_SESSION_TITLE));
        builder.setContentText(String.format("%s  %s", getString(R.string.EXTEND_SESSION_MSG), formatTime(minutes)));
        // This builder sound only takes effect before O; on O and later the sound of the
        // mywork.android channel applies.
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        NotificationManager mNotifyMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Intent yesReceive = new Intent(context, NotificationClickReceiver.class);
        yesReceive.setAction("YES");
        yesReceive.putExtra("NOTIFICATION_ID", 160);
        // Different request codes (11 and 22) and actions keep the YES and NO PendingIntents
        // apart.
        PendingIntent pendingIntentYes = PendingIntent.getBroadcast(this, 11, yesReceive, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.addAction(0, getString(R.string.YES), pendingIntentYes);


        Intent noReceive = new Intent(context, NotificationClickReceiver.class);
        noReceive.setAction("NO");
        noReceive.putExtra("NOTIFICATION_ID", 160);
        PendingIntent pendingIntentNo = PendingIntent.getBroadcast(this, 22, noReceive, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.addAction(0, getString(R.string.NO), pendingIntentNo);

        if (mNotifyMgr != null) {
            mNotifyMgr.notify(160, builder.build());
        }
    }

    /**
     * Ensures a notification channel is present if required by the current os.
     *
     * @param channelId the channel id
     */
    public void ensureChannel(String channelId) {
        // Any other id creates both channels.
        switch (channelId) {
            case "mywork.android": {
                createDefaultChannel();
                break;
            }
            case "mywork.android.download": {
                createDownloadChannel();
                break;
            }
            default: {
                createDefaultChannel();
                createDownloadChannel();
                break;
            }
        }
    }

    /**
     * Creates a download channel to be used for download notifications
     */
    @SuppressLint("WrongConstant")
    public void createDownloadChannel() {
        // Run this only for the newer SDKS.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is created only once; when getNotificationChannel already finds it, the
            // call changes nothing.
            NotificationManager manager = getNotificationManager(this);
            if (manager != null) {
                // Check if the notification channel has been created previously.
                if (manager.getNotificationChannel("mywork.android.download") == null) {
                    // Create the channel.
                    NotificationChannel channel = new NotificationChannel("mywork.android.download", "MYWORK DOWNLOAD", NotificationManager.IMPORTANCE_DEFAULT);
                    // The light colour is the cached header colour from ColorStyler.
                    channel.setLightColor(ColorStyler.INSTANCE.getCachedColor(RSPColor.HEADER_COLOR));
                    channel.setShowBadge(true);
                    // Show notifications on the lockscreen.
                    channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                    // The localized DOWNLOADING string replaces the fixed name given to the
                    // constructor.
                    channel.setName(getString(R.string.DOWNLOADING));
                    // Create the channel within the notification manager.
                    manager.createNotificationChannel(channel);
                }
            }
        }

    }

    /**
     * Creates the default channel
     */
    @SuppressLint("WrongConstant")
    public void createDefaultChannel() {

        // Run this only for the newer SDKS.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Created only once; on Android O and later an app cannot change a channel's sound or
            // importance after it exists, so these settings hold for every notification on
            // mywork.android.
            NotificationManager manager = getNotificationManager(this);
            if (manager != null) {
                // Check if the notification channel has been created previously.
                if (manager.getNotificationChannel("mywork.android") == null) {
                    // Default sound for notifications.
                    Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                    // Create the channel.
                    NotificationChannel channel = new NotificationChannel("mywork.android", "MYWORK CHANNEL", NotificationManager.IMPORTANCE_HIGH);
                    channel.setLightColor(ColorStyler.INSTANCE.getCachedColor(RSPColor.HEADER_COLOR));
                    channel.enableLights(true);
                    channel.setShowBadge(true);
                    channel.enableVibration(true);
                    channel.setVibrationPattern(new long[]{1000, 1000});
                    // The ringtone usage attribute tells the system which audio stream plays the
                    // channel's sound.
                    channel.setSound(sound, new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                            .build());
                    // Show notifications on the lockscreen without their private content.
                    channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                    channel.setName(getString(R.string.app_name));
                    // Create the channel within the notification manager.
                    manager.createNotificationChannel(channel);


                }
            }
        }
    }
}
