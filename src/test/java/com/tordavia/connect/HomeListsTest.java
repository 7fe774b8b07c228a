/*
 * Robolectric tests of the home screen's three pages against the portal that WebURL points at.
 * Each test signs in or stores a session, builds ViewPagerScreen, waits for a page's adapter to
 * appear, then checks laid-out rows, search filtering, dialogs and the intents the screen starts.
 * Helpers read a row's text, fire a swipe-refresh through the layout's private listener, and read
 * the URL last loaded into the dialog's WebView. Some tests switch between offline and online
 * through the shadow ConnectivityManager and watch the app's single request queue.
 */
package com.tordavia.connect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.NetworkDispatcher;
import com.android.volley.RequestQueue;
import com.tordavia.connect.ApiHelper.WebURL;
import com.tordavia.connect.Model.AcademyModel;
import com.tordavia.connect.Model.IEUKModel;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

public class HomeListsTest extends AppTest {

    /**
     * Builds the address the portal serves a named file at, so open-day.jpg gives
     * ORIGIN/files/open-day.jpg, and expectations follow whatever origin WebURL uses.
     */
    private static String file(String name) {
        return WebURL.ORIGIN + "/files/" + name;
    }

    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /**
     * SwipeRefreshLayout has no public call that fires its listener, so the private mListener
     * field is read by reflection and invoked as a pull would; this relies on that field name.
     */
    private static void swipe(SwipeRefreshLayout list) {
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(list, "mListener")).onRefresh();
    }

    /**
     * Assumes the latest dialog is the image dialog and that it holds a webImage WebView.
     */
    private static String webViewUrl() {
        WebView webView = ShadowDialog.getLatestDialog().findViewById(R.id.webImage);
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void newsShowsTheStudentsRowsWithTheirPagerAndReadMore() throws Exception {
        signIn(STUDENT, PASSWORD);
        // The adapter is set only once the news answer has been parsed, so the test polls for it
        // instead of reading it at once.
        IEUKScreen news = home().fragIEUK;
        await(() -> news.ieukAdapter != null);
        assertEquals(2, news.ieukAdapter.getItemCount());

        View openDay = row(news.rcyieuk, 0);
        assertEquals("Open day at the Leeds centre", text(openDay, R.id.titletext));
        assertEquals("18-11-2026", text(openDay, R.id.date));
        SeeMoreTextView description = openDay.findViewById(R.id.txtdescription);
        // Only this row's description is long enough to be clipped; toggle switches it between the
        // clipped text and the full text.
        assertTrue(description.getText().toString().endsWith("... Read More"));
        description.toggle();
        assertTrue(description.getText().toString().endsWith("free parking. Read Less"));
        ViewPager pager = openDay.findViewById(R.id.imgmain);
        assertEquals(3, pager.getAdapter().getCount());
        // A click on the pager's first page opens the dialog's WebView on the item's image file.
        pager.getChildAt(0).performClick();
        assertEquals(file("open-day.jpg"), webViewUrl());

        View exams = row(news.rcyieuk, 1);
        assertEquals("The winter exam dates are now on the notice board.", text(exams, R.id.txtdescription));
        // This row has nothing for the pager to show, so the whole pager view is hidden.
        assertEquals(View.GONE, exams.findViewById(R.id.imgmain).getVisibility());

        // A refresh replaces listData with a new list, so comparing by identity against the old
        // one tells a fresh answer from the old data.
        ArrayList<IEUKModel> before = news.listData;
        swipe(news.swiperefer);
        await(() -> news.listData != before && !news.swiperefer.isRefreshing());
        assertEquals(2, news.ieukAdapter.getItemCount());
    }

    @Test
    public void academyRowsWithAnImageOrPdfOpenTheWebView() throws Exception {
        signIn(STUDENT, PASSWORD);
        AcademyScreen academy = home().fragAcademy;
        await(() -> academy.academyAdapter != null);
        // Three academy rows, covering an image row, a PDF row and a row with neither.
        assertEquals(3, academy.academyAdapter.getItemCount());

        View workshop = row(academy.rcyacadamy, 0);
        assertEquals("New grammar workshop", text(workshop, R.id.titletext));
        assertEquals("09-11-2026", text(workshop, R.id.date));
        assertEquals(View.VISIBLE, workshop.findViewById(R.id.imgmain).getVisibility());
        workshop.performClick();
        assertEquals(file("workshop.jpg"), webViewUrl());

        View timetable = row(academy.rcyacadamy, 1);
        assertEquals(View.GONE, timetable.findViewById(R.id.imgmain).getVisibility());
        timetable.performClick();
        // The PDF is loaded through an https viewer URL whose url parameter carries the file
        // address. The full term=spring&year=2027 query coming back out of getQueryParameter shows
        // the file address was encoded and not cut at its own ampersand.
        Uri viewer = Uri.parse(webViewUrl());
        assertEquals("https", viewer.getScheme());
        assertEquals(file("timetable.pdf?term=spring&year=2027"), viewer.getQueryParameter("url"));
        // A viewer load that keeps ending with no page shown is retried a few times, not forever.
        WebView web = ShadowDialog.getLatestDialog().findViewById(R.id.webImage);
        WebViewClient viewerClient = shadowOf(web).getWebViewClient();
        // Each round loads about:blank and reports it finished; a round counts as a reload when
        // the client then loads something else. The total therefore stops at MAX_RELOADS once the
        // client gives up retrying.
        int reloads = 0;
        for (int i = 0; i < 10; i++) {
            web.loadUrl("about:blank");
            viewerClient.onPageFinished(web, "about:blank");
            reloads += "about:blank".equals(shadowOf(web).getLastLoadedUrl()) ? 0 : 1;
        }
        assertEquals(CustomDialog.MAX_RELOADS, reloads);

        // The third row has neither an image nor a PDF, so clicking it must leave the same dialog
        // as the latest one.
        Dialog shown = ShadowDialog.getLatestDialog();
        row(academy.rcyacadamy, 2).performClick();
        assertSame(shown, ShadowDialog.getLatestDialog());

        // The first row, bound again to an item whose description is "null", shows none.
        academy.filterdata("library");
        assertEquals("", text(row(academy.rcyacadamy, 0), R.id.txtdescription));
    }

    @Test
    public void listsShowTheItemsThatLackAnOptionalField() throws Exception {
        // This user's items lack some optional fields, yet both lists must still show them.
        signIn("ST1002", "Cedar2026");
        ViewPagerScreen home = home();
        await(() -> home.fragIEUK.ieukAdapter != null);
        assertEquals("Summer school in Madrid", text(row(home.fragIEUK.rcyieuk, 0), R.id.titletext));

        home.courseicon.performClick();
        await(() -> home.fragCourse.courseAdapter != null);
        // Filtering by task 2 leaves the one notification with no title; its title shows empty,
        // while its description is still built from topic, task, practise and marks.
        home.fragCourse.filterdata("task 2");
        assertEquals(1, home.fragCourse.courseAdapter.getItemCount());
        View untitled = row(home.fragCourse.rcycourse, 0);
        assertEquals("", text(untitled, R.id.titletext));
        assertEquals("Topic 1 Task 2 - A Marks 6/10", text(untitled, R.id.txtdescription));
    }

    @Test
    public void anOfflineStartRefreshesOnceOnlineThroughTheAppsOneQueue() throws Exception {
        signIn(STUDENT, PASSWORD);
        // Going offline before home() means the screen starts without fetching; the saved network
        // info restores the connection later.
        NetworkInfo online = offline();
        AcademyScreen academy = home().fragAcademy;

        // An answer that breaks off after its first item leaves nothing to search.
        ReflectionHelpers.callInstanceMethod(academy, "responseAcademyRequest", ClassParameter.from(String.class,
                "{\"success\":\"true\",\"result\":[{\"title\":\"Open evening\",\"description\":\"Come along\","
                + "\"active\":\"true\",\"date\":\"2026-11-10\",\"updated_at\":\"2026-11-10\",\"created_at\":\"2026-11-10\"},"
                + "{\"title\":\"Cut short\"}]}"));
        // The parse fails, so filterdata runs with no adapter built; it must not throw, and
        // academyAdapter stays null.
        academy.filterdata("open");
        assertNull(academy.academyAdapter);

        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(online);
        // The NetworkDispatcher threads are counted before the two refreshes. An unchanged count
        // afterwards shows both requests used the existing queue from ConnectApplication rather
        // than starting a new queue.
        long dispatchers = dispatchers();
        for (int refresh = 0; refresh < 2; refresh++) {
            ArrayList<AcademyModel> before = academy.listData;
            swipe(academy.swipreferce);
            await(() -> academy.listData != before && !academy.swipreferce.isRefreshing());
        }
        assertEquals(3, academy.academyAdapter.getItemCount());
        assertEquals(dispatchers, dispatchers());
    }

    private static long dispatchers() {
        // Volley's network threads are NetworkDispatcher instances, so this counts the live
        // dispatchers of all queues in the process.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    @Test
    public void listsLeftBeforeTheirAnswersArriveDropThem() throws Exception {
        // The portal rejects this token, so any answer that got read would be a session expiry
        // that starts LoginActivity.
        storeSession("TE2001", "teacher", "a-token-of-another-session");
        AtomicInteger finished = new AtomicInteger();
        // Counts each request that the shared queue reports as finished.
        ConnectApplication.requestQueue(app).addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                finished.incrementAndGet();
            }
        });
        NetworkInfo online = offline();
        ActivityController<ViewPagerScreen> screen = Robolectric.buildActivity(ViewPagerScreen.class).setup();
        // Clicking the course tab while still offline makes sure the third page's fragment exists
        // before it is swiped.
        screen.get().courseicon.performClick();
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(online);
        swipe(screen.get().fragIEUK.swiperefer);
        swipe(screen.get().fragAcademy.swipreferce);
        swipe(screen.get().fragTeacherNotification.swipreferce);

        // Each page asks once the connection is back, and the screen is left before any answer is read.
        screen.pause().stop().destroy();
        // Three finished requests, one for each swiped page; since no Intent follows, none of
        // their answers reached the destroyed screen.
        await(() -> finished.get() == 3);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void courseNotificationsAreHeadedByTopicTaskAndPractise() throws Exception {
        signIn(STUDENT, PASSWORD);
        ViewPagerScreen home = home();
        home.courseicon.performClick();
        await(() -> home.fragCourse.courseAdapter != null);
        assertEquals(2, home.fragCourse.courseAdapter.getItemCount());

        View essay = row(home.fragCourse.rcycourse, 0);
        assertEquals("Essay marked", text(essay, R.id.titletext));
        assertEquals("12-11-2026", text(essay, R.id.date));
        // The description joins the topic, the task, the practise letter and the marks, so topic
        // 2, task 3, practise A and 7/10 give "Topic 2 Task 3 - A Marks 7/10".
        assertEquals("Topic 2 Task 3 - A Marks 7/10", text(essay, R.id.txtdescription));
        assertEquals("Watch your verb tenses.", text(essay, R.id.txtteacherfeedbackcomment));

        View listening = row(home.fragCourse.rcycourse, 1);
        assertEquals("Topic 1 Task 1 - B Marks 8/10", text(listening, R.id.txtdescription));
        // With no teacher comment, the comment view is hidden rather than left blank.
        assertEquals(View.GONE, listening.findViewById(R.id.txtteacherfeedbackcomment).getVisibility());
    }

    @Test
    public void teacherFeedbackFillsTheThirdPageOfATeacher() throws Exception {
        // A teacher session makes the third page TeacherNotification, which is filled with
        // feedback rows.
        teacherSession();
        ViewPagerScreen home = home();
        home.courseicon.performClick();
        TeacherNotification feedback = home.fragTeacherNotification;
        await(() -> feedback.teacherNotificationAdapter != null);
        assertEquals(2, feedback.teacherNotificationAdapter.getItemCount());

        View essay = row(feedback.rcyacadamy, 0);
        assertEquals("Amara Okafor: essay", text(essay, R.id.titletext));
        // This date shows as the server sends it, unlike the day-month-year form on the student
        // pages.
        assertEquals("2026-11-12", text(essay, R.id.date));
        assertEquals(View.GONE, essay.findViewById(R.id.imgmain).getVisibility());
        View results = row(feedback.rcyacadamy, 1);
        assertEquals(View.VISIBLE, results.findViewById(R.id.imgmain).getVisibility());
        results.findViewById(R.id.imgmain).performClick();
        assertEquals(file("listening-results.jpg"), webViewUrl());
    }

    @Test
    public void profileShowsTheDetailsOfAStudentOrATeacher() throws Exception {
        signIn(STUDENT, PASSWORD);
        home().profileee.performClick();
        // The Intent that the profile tap started is replayed into a new ProfileScreen, so the
        // test reads the extras exactly as sent.
        ProfileScreen student = Robolectric.buildActivity(ProfileScreen.class, nextScreen()).setup().get();
        assertEquals("Amara Okafor", text(student, R.id.name));
        assertEquals("amara.okafor@mail.example", text(student, R.id.email));
        assertEquals("+44 7700 900123", text(student, R.id.phone));
        assertEquals("12 Elm Road", text(student, R.id.address));

        teacherSession();
        home().profileee.performClick();
        // The same tap under a teacher session sends the teacher_ extras.
        ProfileScreen teacher = Robolectric.buildActivity(ProfileScreen.class, nextScreen()).setup().get();
        assertEquals("Daniel Hughes", text(teacher, R.id.name));
        assertEquals("d.hughes@school.example", text(teacher, R.id.email));
        assertEquals("3 College Lane", text(teacher, R.id.address));
    }

    @Test
    public void contactDialsTheFranchiseOrWritesToIt() throws Exception {
        signIn(STUDENT, PASSWORD);
        ViewPagerScreen home = home();
        home.contactus.performClick();
        await(() -> home.dialog != null && home.dialog.isShowing());
        assertEquals("+44 113 496 0001", home.numberone.getText().toString());
        assertEquals("+44 7700 900501", home.numbertwo.getText().toString());
        assertEquals("leeds@franchise.example", home.dialogemialone.getText().toString());
        home.numberone.performClick();
        Intent dial = nextScreen();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL, with the number exactly as shown, spaces and all, opens the dialer without
        // placing the call.
        assertEquals("tel:+44 113 496 0001", dial.getDataString());

        Dialog first = home.dialog;
        home.contactus.performClick();
        // Opening the contact view again builds a new dialog, so the wait is for an instance other
        // than the first.
        await(() -> home.dialog != first && home.dialog.isShowing());
        home.dialogemialone.performClick();
        Intent mail = nextScreen();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertArrayEquals(new String[]{"leeds@franchise.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void contactShowsAFranchisePhoneWithoutAMobileAndDialsNoMissingNumber() throws Exception {
        signIn("ST1002", "Cedar2026");
        ViewPagerScreen home = home();
        home.contactus.performClick();
        await(() -> home.dialog != null && home.dialog.isShowing());
        assertEquals("+34 910 000 333", home.numberone.getText().toString());
        // With no mobile number the second line reads Not Available, a click on it starts nothing,
        // and the dialog stays open.
        assertEquals("Not Available", home.numbertwo.getText().toString());
        home.numbertwo.performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(home.dialog.isShowing());
    }

    @Test
    public void anExpiredSessionSignsOutToANewLoginTask() throws Exception {
        // With a token the portal rejects, both pages that fetch on start sign out independently,
        // so two login Intents are expected.
        storeSession(STUDENT, "student", "a-token-of-another-session");
        home();
        for (int page = 0; page < 2; page++) { // news and academy news each sign out
            Intent login = nextScreen();
            assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
            // Exactly NEW_TASK together with CLEAR_TASK, so the login screen replaces the whole
            // back stack.
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        }
        assertFalse(session.getLoginStatus());
        // Signing out clears the token to an empty string and resets the login status.
        assertEquals("", session.getData("token_connect"));
        await(() -> "Your session has expired, please sign in again".equals(ShadowToast.getTextOfLatestToast()));
    }
}
