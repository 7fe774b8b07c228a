/*
 * Checks sign-in and the screens around it in Robolectric, with the server's answers coming from
 * PortalServer: the course tree stored on first launch, the version check on resume, signing in,
 * and the forgot-password screen. Each test builds an activity, waits with await for work that
 * finishes off the main thread, then reads the Realm store, the session, toasts, dialogs or the
 * next started screen.
 */
package com.tordavia.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.tordavia.connect.Model.RealmModel.course;
import com.tordavia.connect.Model.RealmModel.levels;
import com.tordavia.connect.Model.RealmModel.skills;
import com.tordavia.connect.Model.RealmModel.task_assessments;
import com.tordavia.connect.Model.RealmModel.tasks;
import com.tordavia.connect.Model.RealmModel.topic_assessments;
import com.tordavia.connect.Model.RealmModel.topics;

import io.realm.Realm;
import io.realm.RealmObject;

import java.lang.reflect.Method;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTest {

    @Test
    public void firstLaunchStoresTheCourseTreeAllOrNone() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Realm realm = Realm.getDefaultInstance();
        // RealmResults reads its table on every call, so this condition sees rows stored after the
        // query was built; the wait ends as soon as any course is stored.
        await(() -> !realm.where(course.class).findAll().isEmpty());
        // Each of the seven tables of the course tree is expected to hold exactly two rows, so
        // every array of the server's course_tree was stored.
        for (Class<? extends RealmObject> table : List.of(course.class, levels.class, topics.class,
                topic_assessments.class, tasks.class, task_assessments.class, skills.class)) {
            assertEquals(table.getSimpleName(), 2, realm.where(table).findAll().size());
        }
        assertEquals("General English", realm.where(course.class).findAll().get(0).getTitle());
        // The second stored task is expected to keep sorting 2, so row order and numeric fields
        // survive the JSON load.
        assertEquals(2, realm.where(tasks.class).findAll().get(1).getSorting());

        // A response that lacks one of the seven arrays stores nothing of it.
        Method response = LoginActivity.class.getDeclaredMethod("responseCourseData", String.class);
        // Needed because the method is private; without it invoke throws IllegalAccessException.
        response.setAccessible(true);
        // This body has a new course C9 and six of the seven arrays, with skills absent.
        response.invoke(login, "{\"success\":\"true\",\"result\":{\"course\":[{\"id\":\"C9\"}],\"levels\":[],"
                + "\"topics\":[],\"topic_assessments\":[],\"tasks\":[],\"task_assessments\":[]}}");
        // Still two courses: C9, listed first in the body, was not kept, so the write is all or
        // none rather than table by table.
        assertEquals(2, realm.where(course.class).findAll().size());
    }

    @Test
    public void versionCheckFetchesTheTokenOrForwardsASignedInUser() throws Exception {
        LoginActivity signedOut = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The token arrives after the version check on resume, so the test waits for the field
        // instead of reading it at once.
        await(() -> signedOut.Token != null);
        // 36 is the length of a UUID string (32 hex digits plus four hyphens), which
        // FirebaseMessaging.getToken hands out.
        assertEquals(36, signedOut.Token.length());

        // Signed in before the activity starts, so the version check forwards the user instead of
        // fetching a token.
        session.setLoginStatus(true);
        Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class).putExtra("Screen", "academy")).setup();
        Intent next = nextScreen();
        // The Screen extra must reach ViewPagerScreen unchanged so it can pick the tab.
        assertEquals(ViewPagerScreen.class.getName(), next.getComponent().getClassName());
        assertEquals("academy", next.getStringExtra("Screen"));
    }

    @Test
    public void anAppOlderThanTheServersOffersTheUpdate() throws Exception {
        // Lowers the installed versionName to 1.5 in Robolectric's package manager, so the app
        // sees itself as older than the version the server reports.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.5";
        // Signed in, so without the update dialog the activity would forward to the home screen;
        // the last assertion checks that it does not.
        session.setLoginStatus(true);
        Robolectric.buildActivity(LoginActivity.class).setup();
        // The dialog appears only after the version answer returns, hence the wait.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("A newer version of this app is available. Please update it.",
                ((TextView) update.findViewById(android.R.id.message)).getText().toString());
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The update button opens the market URI for this package rather than a screen of the app.
        assertEquals("market://details?id=com.tordavia.connect", nextScreen().getDataString());
        // Only the market intent was started: a signed-in user is not forwarded while an update is
        // offered.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void signInStoresTheSessionAndOpensTheHomeScreen() throws Exception {
        typeSignIn(STUDENT, PASSWORD);
        assertEquals(ViewPagerScreen.class.getName(), nextScreen().getComponent().getClassName());
        // After a correct sign-in the session holds the login flag, the student id under two keys,
        // the user type and the first name; token_connect is the 36-character UUID that
        // PortalServer.login issues on each sign-in.
        assertTrue(session.getLoginStatus());
        assertEquals(STUDENT, session.getStudentId());
        assertEquals(STUDENT, session.getData("student_id"));
        assertEquals("student", session.getData("login_user_type"));
        assertEquals("Amara", session.getData("firstname"));
        assertEquals(36, session.getData("token_connect").length());
    }

    @Test
    public void signInBeforeTheDeviceTokenHasArrived() throws Exception {
        // Created but not yet resumed: the version check on resume is what fetches the token.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).create().start().get();
        login.edtemail.setText(STUDENT);
        login.edtpass.setText(PASSWORD);
        login.btnLogin.performClick();
        // Waits for the sign-in itself to finish, not for the device token.
        await(session::getLoginStatus);
        // Token is still null after the sign-in succeeded, so sign-in neither waits for nor needs
        // the device token.
        assertNull(login.Token);
    }

    @Test
    public void signInRefusesAWrongPasswordAndSendsNothingForAnEmptyField() throws Exception {
        LoginActivity login = typeSignIn(STUDENT, "maple2026");
        // The toast text is the message PortalServer.login returns when the id is unknown or the
        // password differs.
        await(() -> "Invalid id or password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(session.getLoginStatus());

        // Clears recorded toasts so the null check below sees only toasts raised by the
        // empty-field clicks.
        ShadowToast.reset();
        // A lone space counts as empty, so the id is trimmed before the check.
        login.edtemail.setText(" ");
        login.btnLogin.performClick();
        assertEquals("Enter Id", login.edtemail.getError());
        login.edtemail.setText(STUDENT);
        login.edtpass.setText("");
        login.btnLogin.performClick();
        assertEquals("Enter Password", login.edtpass.getError());
        // Sleeping and then idling the main looper gives any request, had one been sent, time to
        // answer; no toast and no started screen afterwards are what show that neither empty-field
        // click reached the server.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void forgotPasswordShowsTheServerMessageThenReturnsToLogin() throws Exception {
        Robolectric.buildActivity(LoginActivity.class).setup().get().txtforget.performClick();
        Intent forgot = nextScreen();
        assertEquals(ForgetPassword.class.getName(), forgot.getComponent().getClassName());

        // The started intent is passed in so the screen runs as it does when opened from login.
        ForgetPassword screen = Robolectric.buildActivity(ForgetPassword.class, forgot).setup().get();
        screen.edtforgetemail.setText("amara.okafor@mail.example");
        screen.btnRecover.performClick();
        // dialog is set only once the server answers with success, so the test waits for it.
        await(() -> screen.dialog != null);
        // This is PortalServer.forgotPassword's success text with the typed address appended.
        assertEquals("A link to reset your password has been sent to amara.okafor@mail.example",
                ((TextView) screen.dialog.findViewById(R.id.txtResponseMsg)).getText().toString());
        // The dialog's login card is expected to start LoginActivity and finish this screen.
        screen.dialog.findViewById(R.id.crdLogin).performClick();
        assertEquals(LoginActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void forgotPasswordRefusesABadOrUnknownAddress() throws Exception {
        ForgetPassword screen = Robolectric.buildActivity(ForgetPassword.class).setup().get();
        screen.btnRecover.performClick();
        assertEquals("Enter Email Id", screen.edtforgetemail.getError());
        // With nothing after the @ the address is refused on the field itself, before any request.
        screen.edtforgetemail.setText("amara.okafor@");
        screen.btnRecover.performClick();
        assertEquals("Enter Correct Email", screen.edtforgetemail.getError());

        // A well-formed address that no student has reaches the server; the toast is its failure
        // message and no dialog is created.
        screen.edtforgetemail.setText("nobody@mail.example");
        screen.btnRecover.performClick();
        await(() -> "No account is registered with nobody@mail.example".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(screen.dialog);

        // After offline() the click is refused at once: the toast is read without waiting, and the
        // latest dialog is expected not to be left showing.
        offline();
        screen.btnRecover.performClick();
        assertEquals("Check Internet Connection", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
