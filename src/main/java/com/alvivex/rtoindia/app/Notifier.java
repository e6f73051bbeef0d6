/*
 * Posts notifications in one of two forms, chosen by showNotification. With an empty URL it posts
 * a text notification on channel "notii" under fixed id 100 and then plays raw/notification as a
 * ringtone. With a URL that passes a web-URL check, it posts a RemoteViews notification on channel
 * "ani" showing a downloaded picture, under a fresh id from a counter shared by all instances.
 * Image downloads run on the calling thread and fall back to a default image under
 * RtoConfig.apiBaseUrl. A non-empty URL that fails the check or yields no bitmap posts nothing.
 */
package com.alvivex.rtoindia.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import app.config.RtoConfig;
import com.belsatia.drivinglicence.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

public class Notifier {
    private Context context;
    /**
     * Shared by all instances. incrementAndGet makes the first id 1 and keeps ids distinct across
     * threads.
     */
    private static final AtomicInteger idCounter = new AtomicInteger(0);



    public Notifier(Context context) {
        this.context = context;
    }

    private void postBasicNotification(NotificationCompat.Builder mBuilder,int resourceIcon, String title, String messageBody,String timeStamp,PendingIntent resultPendingIntent,Uri _sound) {

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(messageBody);
        mBuilder.setSmallIcon(resourceIcon);
        mBuilder.setTicker(title);
        // Replaced below by the parsed timestamp.
        mBuilder.setWhen(0L);
        mBuilder.setAutoCancel(true);
        mBuilder.setContentTitle(title);
        mBuilder.setContentIntent(resultPendingIntent);
        mBuilder.setSound(_sound);
        mBuilder.setStyle(bigTextStyle);
        // A timestamp that fails to parse gives 0.
        mBuilder.setWhen(parseTimestamp(timeStamp));
        // Replaces the small icon set above. resourceIcon is still decoded as the large icon.
        mBuilder.setSmallIcon(R.mipmap.ic_launcher);
        mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), resourceIcon));
        mBuilder.setContentText(messageBody);

        Notification n  = mBuilder.build();

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Channel "notii" must match the channel id given to the builder in showNotification.
            notificationManager.createNotificationChannel(new NotificationChannel("notii", "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The fixed id 100 makes each text notification replace the previous one.
        notificationManager.notify( 100, n);

    }


    private void postPictureNotification(String title, String message, Bitmap bitmap, Intent intent) {
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context,"ani");
        // setFlags replaces the CLEAR_TOP|SINGLE_TOP that showNotification set on the same Intent,
        // leaving only SINGLE_TOP.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT keeps any existing matching PendingIntent valid
        // but gives it this intent's extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContentIntent(pendingIntent)
                .setTicker("TICKERS")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setBadgeIconType(R.mipmap.ic_launcher)
                .setPriority(Notification.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setColor(Color.parseColor("#ED3A38"));


        // The same RemoteViews serves as both the collapsed and the expanded view.
        final RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                R.layout.notification_1);
        remoteViews.setTextViewText(R.id.textView, title);
        remoteViews.setTextViewText(R.id.sub_text, message);
        // The bitmap is applied by calling setImageBitmap by name on the ImageView when the remote
        // view is built.
        remoteViews.setBitmap(R.id.imageView, "setImageBitmap", bitmap);

        builder.setCustomBigContentView(remoteViews);

        builder.setCustomContentView(remoteViews);

        Notification n  = builder.build();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("ani", "Channel human readable title", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription("DESC");
            notificationChannel.setShowBadge(true);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // A fresh id per post lets picture notifications stack instead of replacing one another.
        notificationManager.notify(nextNotificationId(), n);


    }


    /**
     * Parses the "yyyy-MM-dd HH:mm:ss" pattern in the device time zone and returns epoch
     * milliseconds. A string that does not match gives 0.
     */
    public static long parseTimestamp(String timestamp)  {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = sdf.parse(timestamp);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Starts at 1 and goes up by one per call, wrapping to negative values after
     * Integer.MAX_VALUE.
     */
    public static int nextNotificationId() {
        return idCounter.incrementAndGet();
    }

    /**
     * Fetches the fixed path /admin/def.jpg under the API base URL, blocking the caller. It
     * returns null on an IOException or when the data cannot be decoded.
     */
    public Bitmap downloadDefaultImage() {
        try {
            String imgurl=RtoConfig.apiBaseUrl+"/admin/def.jpg";
            URL url = new URL(imgurl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            try {
                return  BitmapFactory.decodeStream(input);
            } finally {
                input.close();
                connection.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * On IOException it falls back to downloadDefaultImage, so the result is null only if that
     * download also fails or a body cannot be decoded.
     */
    public Bitmap downloadBitmap(String url) {
        try {
            URL url2 = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) url2.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            try {
                return  BitmapFactory.decodeStream(input);
            } finally {
                input.close();
                connection.disconnect();
            }
        } catch (IOException e) {
            return downloadDefaultImage();
        }
    }
    public void showNotification(String title, String message, String timeStamp, Intent intent,String url) {
        if(TextUtils.isEmpty(message))
            return;
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent resultPendingIntent =
                 PendingIntent.getActivity(
                        context,
                        0,
                        intent,
                        PendingIntent.FLAG_CANCEL_CURRENT
                );

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context,"notii");
        // Sound

         Uri notificationSound = Uri.parse("android.resource://" + context.getPackageName() + "/raw/notification");

        // End of Sound
        if (!TextUtils.isEmpty(url)) {
            // The URL must be longer than four characters and fully match Patterns.WEB_URL; a bare
            // word such as "image" fails the check.
            if(url!=null && url.length() > 4 && Patterns.WEB_URL.matcher(url).matches()) {
                Bitmap bitmap = downloadBitmap(url);
                // With no bitmap, neither notification is posted and no sound plays.
                if(bitmap!=null)
                   this.postPictureNotification(title,message,bitmap,intent);
            }
        }
        else{
            this.postBasicNotification(mBuilder, R.mipmap.ic_launcher, title, message, timeStamp, resultPendingIntent, notificationSound);
            // The sound is played here as a separate step after the notification is posted.
            this.playDefaultRingtone();

        }

    }
    /**
     * Plays raw/notification through a Ringtone. Any exception, including a null Ringtone when the
     * URI cannot be resolved, is printed and ignored.
     */
    public void playDefaultRingtone() {
        try {
            Uri notificationSoundURI =
                    Uri.parse("android.resource://" + context.getPackageName() + "/raw/notification");
            Ringtone nfRingtone = RingtoneManager.getRingtone(context, notificationSoundURI);
            nfRingtone.play();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
