/*
 * Checks where the splash screen sends the user three seconds after start: to sign-in unless a
 * course is stored and the session is signed in, and then to the home screen.
 */
package com.tordavia.connect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tordavia.connect.Model.RealmModel.course;

import io.realm.Realm;

import java.time.Duration;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashScreenTest extends AppTest {

    /**
     * Advances the main looper 2900 ms and sees no screen started, then 100 ms more and expects
     * one, so the switch falls between 2.9 and 3 seconds; each call builds a new splash.
     */
    private String screenAfterThreeSeconds() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Stores one course row in Realm directly, without the server.
     */
    private static void storeCourse() throws Exception {
        JSONArray courses = new JSONArray("[{\"id\":\"c1\",\"title\":\"General English\"}]");
        Realm.getDefaultInstance().executeTransaction(realm -> realm.createAllFromJson(course.class, courses));
    }

    @Test
    public void routesByStoredContentAndSession() throws Exception {
        assertEquals(LoginActivity.class.getName(), screenAfterThreeSeconds());

        storeCourse();
        // A stored course alone still leads to sign-in while signed out.
        assertEquals(LoginActivity.class.getName(), screenAfterThreeSeconds());

        session.setLoginStatus(true);
        assertEquals(ViewPagerScreen.class.getName(), screenAfterThreeSeconds());
    }
}
