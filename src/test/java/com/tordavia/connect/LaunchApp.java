package com.tordavia.connect;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;


import java.time.Duration;
import java.util.Objects;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as the phone's launcher would, with the host's part of AppTest (the portal
 * stand-in, Picasso's provider), running the main looper and starting each screen that the app asks
 * for; it prints each screen and what it shows. The README's start command runs it; it is not one
 * of the tests.
 */
public class LaunchApp extends AppTest {

    @Test
    public void launch() throws Exception {
        long start = SystemClock.uptimeMillis();
        print(start, Robolectric.buildActivity(SplashScreen.class));
        String toast = null;
        for (int tenths = 0; tenths < 100; tenths++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (!Objects.equals(toast, ShadowToast.getTextOfLatestToast())) {
                toast = ShadowToast.getTextOfLatestToast();
                System.out.println("   toast: " + toast);
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                print(start, Robolectric.buildActivity(screen, next));
            }
        }
    }

    private static void print(long start, ActivityController<? extends Activity> screen) {
        System.out.printf("%4.1f s  %s%n", (SystemClock.uptimeMillis() - start) / 1000.0, screen.get().getClass().getSimpleName());
        describe(screen.setup().get().getWindow().getDecorView());
    }

    private static void describe(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof EditText) {
            System.out.println("   [" + ((EditText) view).getHint() + "] " + ((EditText) view).getText());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
