/*
 * Drives MyFirebaseMessagingService with built messages and checks what Robolectric's notification
 * manager records: a typed message becomes a notification whose tap intent goes through
 * LoginActivity to the matching ViewPagerScreen tab. It also checks that a new token is stored
 * where getStoredToken reads it.
 */
package com.tordavia.connect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class PushNotificationTest extends AppTest {

    /**
     * Builds a message from alternating keys and values, e.g. ("title", "A", "type", "course")
     * gives a two-entry data map; an odd count throws ArrayIndexOutOfBoundsException at the last
     * key.
     */
    private static RemoteMessage message(String... keysAndValues) {
        Bundle data = new Bundle();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        return new RemoteMessage(data);
    }

    @Test
    public void aTypedMessageShowsANotificationThatOpensItsTab() throws Exception {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(message("title", "Essay marked", "body", "Your essay has a new mark", "type", "course"));
        // A message without a type is expected to post nothing.
        service.onMessageReceived(message("title", "No type", "body", "Shown nowhere"));

        List<Notification> shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        // Only the typed message of the two was posted.
        assertEquals(1, shown.size());
        Notification notification = shown.get(0);
        assertEquals("Essay marked", shadowOf(notification).getContentTitle().toString());
        assertEquals("Your essay has a new mark", shadowOf(notification).getContentText().toString());
        // The channel id is expected to be the title with its space removed, "Essay marked" giving
        // "Essaymarked".
        assertEquals("Essaymarked", notification.getChannelId());
        // getSavedIntent returns the intent wrapped in the notification's PendingIntent, so its
        // target and extras can be read.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(LoginActivity.class.getName(), tap.getComponent().getClassName());
        // The message's type becomes the Screen extra.
        assertEquals("course", tap.getStringExtra("Screen"));

        service.onMessageReceived(message("title", "Library hours", "body", "The library now opens at eight", "type", "academy"));
        // Found by title rather than position, so the test does not depend on the order in which
        // the manager lists notifications.
        Notification academy = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().stream()
                .filter(shownNow -> "Library hours".equals(shadowOf(shownNow).getContentTitle().toString())).findFirst().get();
        assertEquals("academy", shadowOf(academy.contentIntent).getSavedIntent().getStringExtra("Screen"));

        // Signed in so LoginActivity forwards the tapped intent instead of stopping at the sign-in
        // form.
        signIn(STUDENT, PASSWORD);
        Robolectric.buildActivity(LoginActivity.class, tap).setup();
        Intent home = nextScreen();
        assertEquals(ViewPagerScreen.class.getName(), home.getComponent().getClassName());
        ActivityController<ViewPagerScreen> screen = Robolectric.buildActivity(ViewPagerScreen.class, home).setup();
        // "course" is expected to select page 2 of the view pager.
        assertEquals(2, screen.get().viewPager.getCurrentItem());

        // A notification tapped while the home screen runs brings it its own tab.
        screen.newIntent(new Intent(app, ViewPagerScreen.class).putExtra("Screen", "academy"));
        assertEquals(1, screen.get().viewPager.getCurrentItem());
    }

    @Test
    public void aNewTokenIsStoredForGetToken2() {
        // Before any token is stored, getStoredToken gives "empty".
        assertEquals("empty", MyFirebaseMessagingService.getStoredToken(app));
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("token-of-this-install");
        assertEquals("token-of-this-install", MyFirebaseMessagingService.getStoredToken(app));
    }
}
