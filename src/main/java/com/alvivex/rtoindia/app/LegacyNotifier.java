/*
 * Posts one notification, with a big picture downloaded from a URL when the download succeeds, but
 * only when the stored notice preference is "1". showNotification checks the message and the
 * preference, builds the tap PendingIntent and a builder on channel "10001", downloads the image
 * on the calling thread, then hands everything to postNotification. postNotification styles the
 * builder and posts the result. Every post uses notification id 0, so each new one replaces the
 * one before.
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
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import app.config.PrefsStore;
import com.belsatia.drivinglicence.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class LegacyNotifier {
    private Context context;
    /**
     * Re-created from the context on each showNotification call.
     */
    PrefsStore settings;

    public LegacyNotifier(Context context) {
        this.context = context;
    }

    private void postNotification(Bitmap bmp,  NotificationCompat.Builder mBuilder,int resourceIcon, String title, String messageBody,String timeStamp,PendingIntent resultPendingIntent,Uri _sound) {

        // Big picture work


        NotificationCompat.BigPictureStyle bigPictureStyle=null;
        // Without a bitmap the builder keeps its default style, so only the title and the
        // plain-text content show.
        if(bmp!=null) {
            bigPictureStyle = new NotificationCompat.BigPictureStyle();
            bigPictureStyle.setBigContentTitle(title);
            // The body is parsed as HTML and flattened to text, so "<b>Hi</b>" becomes "Hi".
            bigPictureStyle.setSummaryText(Html.fromHtml(messageBody).toString());

            bigPictureStyle.bigPicture(bmp);
        }

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.setBigContentTitle(title);
        bigTextStyle.setSummaryText(Html.fromHtml(messageBody).toString());
        bigTextStyle.bigText(Html.fromHtml(messageBody).toString());

        mBuilder.setContentIntent(resultPendingIntent);

        mBuilder.setSmallIcon(R.mipmap.ic_launcher_round);
        mBuilder.setContentTitle(title);
        mBuilder.setContentText(Html.fromHtml(messageBody).toString());
        mBuilder.setPriority(Notification.PRIORITY_MAX);
        mBuilder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
        if(bmp!=null)
            mBuilder.setStyle(bigPictureStyle);

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channel "10001" is the id given to the builder in showNotification. Re-creating an
            // existing channel id does not add a second channel.
            notificationManager.createNotificationChannel(new NotificationChannel("10001", title, NotificationManager.IMPORTANCE_HIGH));
        }
        // The fixed id 0 makes this post replace any earlier one from this class.
        notificationManager.notify(0, mBuilder.build());



    }

    /**
     * Blocks the caller for the whole request. It returns whatever decodeStream gives, which is
     * null for data it cannot decode, or null when connecting or reading throws IOException. The
     * finally block closes the stream and disconnects whether or not decoding succeeds.
     */
    public Bitmap downloadBitmap(String url) {
        Bitmap bitmap=null;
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
            // Log exception
            e.printStackTrace();
        }
        return bitmap;
    }
    public void showNotification(String title, String message, String timeStamp, Intent intent,String url) {
        settings=new PrefsStore(context);
        Bitmap imageBitmap =null;
        // TextUtils.isEmpty covers both null and "", so neither posts anything.
        if(TextUtils.isEmpty(message))
            return;
        // The stored value is compared with "1" ignoring case; any other value means notifications
        // stay off.
        if(settings.getNotice().equalsIgnoreCase("1")){
        // CLEAR_TOP with SINGLE_TOP brings an existing instance of the target activity to the top
        // instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier matching PendingIntent, so
        // only the newest one carries the current extras.
        PendingIntent resultPendingIntent =
                 PendingIntent.getActivity(
                        context,
                        0,
                        intent,
                        PendingIntent.FLAG_CANCEL_CURRENT
                );

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context.getApplicationContext(),"10001");
        // Sound

        Uri notificationSound = Uri.parse("android.resource://" + context.getPackageName() + "/raw/notification");

        // End of Sound
        imageBitmap=downloadBitmap(url);
       this.postNotification(imageBitmap,  mBuilder,R.mipmap.ic_launcher,  title, message,timeStamp,resultPendingIntent,notificationSound);
    }

    }
}
