package com.tordavia.connect;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;
import com.tordavia.connect.ApiHelper.StudentSessionManager;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import portal.PortalServer;

/**
 * What the tests share: the host's part (the portal stand-in that WebURL points at, Picasso's
 * provider, the main looper, notifications granted as on most devices) and signing in through
 * LoginActivity. Users are those of stubs/portal/portal.json.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static final String STUDENT = "ST1001";
    static final String PASSWORD = "Maple2026";

    Application app;
    StudentSessionManager session;

    @Before
    public void startHost() throws Exception {
        if (System.getProperty("portal.origin") == null) {
            System.setProperty("portal.origin", PortalServer.start());
        }
        Robolectric.setupContentProvider(PicassoProvider.class, "com.tordavia.connect.com.squareup.picasso");
        app = RuntimeEnvironment.getApplication();
        session = new StudentSessionManager(app);
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    /**
     * Runs the main looper until the condition holds, while the server answers on its own threads.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        boolean reached = condition.getAsBoolean();
        for (int i = 0; i < 500 && !reached; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
            reached = condition.getAsBoolean();
        }
        assertTrue("condition not reached", reached);
    }

    /**
     * The next screen the app started, once it has started one.
     */
    Intent nextScreen() throws InterruptedException {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    LoginActivity typeSignIn(String id, String password) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        await(() -> login.Token != null);
        login.edtemail.setText(id);
        login.edtpass.setText(password);
        login.btnLogin.performClick();
        return login;
    }

    void signIn(String id, String password) throws InterruptedException {
        typeSignIn(id, password);
        await(session::getLoginStatus);
        shadowOf(app).clearNextStartedActivities();
    }

    /**
     * The app has no teacher sign-in; a teacher session is the one portal.json gives TE2001.
     */
    void teacherSession() {
        storeSession("TE2001", "teacher", "teacher-session-TE2001");
    }

    /**
     * A signed-in session as LoginActivity stores it, with the given user and token.
     */
    void storeSession(String id, String userType, String token) {
        session.setData("id", id);
        session.setData("login_user_type", userType);
        session.setData("token_connect", token);
        session.setLoginStatus(true);
    }

    /**
     * Takes the device offline and returns the network it had.
     */
    NetworkInfo offline() {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        return online;
    }

    static ViewPagerScreen home() {
        return Robolectric.buildActivity(ViewPagerScreen.class).setup().get();
    }

    /**
     * Row i of the list, laid out tall enough to hold every row.
     */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
