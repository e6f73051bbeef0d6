/*
 * Posts notifications through Notifier and LegacyNotifier and reads them back from Robolectric's
 * shadow NotificationManager. Notifier uses channel "notii" when there is no picture and channel
 * "ani" with a custom big view when there is one. It skips empty texts and pictures that are not
 * URLs, and its fallback picture depends on RtoConfig.apiBaseUrl. LegacyNotifier posts under id 0
 * on channel "10001", strips HTML from the text, attaches a big picture when one loads, and posts
 * nothing once notices are turned off in PrefsStore.
 */
package com.alvivex.rtoindia.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import app.config.PrefsStore;
import app.config.RtoConfig;
import com.belsatia.drivinglicence.R;
import com.alvivex.rtoindia.welcome.DashBoardActivity;
import testsupport.Stub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotifierTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final NotificationManager system = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    private final ShadowNotificationManager manager = shadowOf(system);

    /**
     * Binds a free loopback port and closes it, giving an address where connections are refused.
     */
    static String deadAddress() throws java.io.IOException {
        try (java.net.ServerSocket s = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            return "http://127.0.0.1:" + s.getLocalPort();
        }
    }

    private Intent open() {
        return new Intent(context, DashBoardActivity.class);
    }

    @Test
    public void notifierPostsBasicAndPictureNotifications() throws Exception {
        // The base URL is made dead while the picture URL names the live stub directly, so the
        // picture still loads.
        String live = "http://127.0.0.1:" + Stub.server().port();
        RtoConfig.apiBaseUrl = deadAddress();
        Notifier notifier = new Notifier(context);
        notifier.showNotification("Fuel prices", "Petrol is cheaper", "2020-01-02 03:04:05", open(), "");
        // The first basic notification is posted under id 100.
        Notification basic = manager.getNotification(100);
        assertEquals("notii", basic.getChannelId());
        assertEquals("Fuel prices", basic.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Petrol is cheaper", basic.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The timestamp string passes through parseTimestamp to become the notification's when.
        assertEquals(Notifier.parseTimestamp("2020-01-02 03:04:05"), basic.when);

        // Adding one to what nextNotificationId() returns here gives the id the next post is
        // expected to use.
        int id = Notifier.nextNotificationId() + 1;
        notifier.showNotification("New car", "Swift launched", "", open(), live + "/car_data/cars/swift.jpg");
        Notification picture = manager.getNotification(id);
        assertEquals("ani", picture.getChannelId());
        // bigContentView is a RemoteViews; apply inflates it so its texts and image can be read.
        View shown = picture.bigContentView.apply(context, null);
        assertEquals("New car", ((TextView) shown.findViewById(R.id.textView)).getText().toString());
        assertEquals("Swift launched", ((TextView) shown.findViewById(R.id.sub_text)).getText().toString());
        assertNotNull(((ImageView) shown.findViewById(R.id.imageView)).getDrawable());
        // Two posts under different ids, so neither one replaced the other.
        assertEquals(2, manager.size());
    }

    @Test
    public void notifierSkipsEmptyMessagesAndFallsBackToTheDefaultPicture() throws Exception {
        String live = "http://127.0.0.1:" + Stub.server().port();
        Notifier notifier = new Notifier(context);
        // Neither an empty message nor a picture that is not a URL produces a notification.
        notifier.showNotification("Title", "", "", open(), "");
        notifier.showNotification("Title", "Text", "", open(), "not a url");
        assertEquals(0, manager.size());
        // An unparseable timestamp gives 0.
        assertEquals(0, Notifier.parseTimestamp("yesterday"));
        int id = Notifier.nextNotificationId() + 1;
        // A missing picture still posts on "ani", using the fallback picture while the base URL is
        // live.
        notifier.showNotification("Title", "Text", "", open(), live + "/missing.jpg");
        assertEquals("ani", manager.getNotification(id).getChannelId());
        RtoConfig.apiBaseUrl = deadAddress();
        // With the base URL dead as well, the same call posts nothing, so the count stays at one.
        notifier.showNotification("Title", "Text", "", open(), live + "/missing.jpg");
        assertEquals(1, manager.size());
    }

    @Test
    public void legacyNotifierPostsOnlyWhenNoticesAreOn() {
        Stub.server();
        LegacyNotifier notifier = new LegacyNotifier(context);
        notifier.showNotification("Title", "<b>Bold</b> news", "", open(), RtoConfig.apiBaseUrl + "/car_data/cars/swift.jpg");
        // LegacyNotifier posts under id 0, and each later post replaces the earlier one.
        Notification n = manager.getNotification(0);
        assertEquals("10001", n.getChannelId());
        // HTML tags are removed and only their text is kept.
        assertEquals("Bold news", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull(n.extras.getParcelable(Notification.EXTRA_PICTURE));

        // Clearing lets the next check read a fresh post under the same id 0.
        system.cancelAll();
        notifier.showNotification("Title", "No picture", "", open(), RtoConfig.apiBaseUrl + "/missing.jpg");
        // A picture that fails to load still posts, only without EXTRA_PICTURE.
        assertNull(manager.getNotification(0).extras.getParcelable(Notification.EXTRA_PICTURE));

        system.cancelAll();
        // Notices default to "1"; "0" silences LegacyNotifier entirely.
        new PrefsStore(context).setNotice("0");
        notifier.showNotification("Title", "Muted", "", open(), "");
        assertEquals(0, manager.size());
    }
}
