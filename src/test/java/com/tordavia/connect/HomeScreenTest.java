/*
 * Tests of the home screen's frame rather than its lists. They cover the three-page adapter, how
 * tab clicks and page changes swap icons and text colours, the animated search box that filters
 * whichever page is current, and the notification permission request. MotionLayout advances only
 * while it is drawn, so frames keeps drawing into an offscreen bitmap until the search box reaches
 * the wanted visibility.
 */
package com.tordavia.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeScreenTest extends AppTest {

    /**
     * Gives the drawable resource an ImageView was last set from, through Robolectric's shadow of
     * its drawable.
     */
    private static int drawable(ImageView icon) {
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    /**
     * Draws frames, as a device does, until the search box shows the given visibility. MotionLayout
     * moves on in its draw pass and times its transition by the real clock, which await lets pass.
     */
    private static void frames(View view, View box, int visibility) throws InterruptedException {
        // A small bitmap is enough, since only the draw calls matter and not what they paint.
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        // Each poll draws one frame and then checks the box, so the transition moves on between
        // checks.
        await(() -> {
            view.draw(canvas);
            return box.getVisibility() == visibility;
        });
    }

    @Test
    public void threePagesWhoseTabsSwitchPagesAndColours() throws Exception {
        signIn(STUDENT, PASSWORD);
        ViewPagerScreen home = home();
        // Page order is news, academy, then course; with a teacher session the third page becomes
        // TeacherNotification instead.
        assertEquals(3, home.adapter.getCount());
        assertTrue(home.adapter.getItem(0) instanceof IEUKScreen);
        assertTrue(home.adapter.getItem(1) instanceof AcademyScreen);
        assertTrue(home.adapter.getItem(2) instanceof CourseScreen);

        int blue = home.getColor(R.color.colorTextBlue);
        int grey = home.getColor(R.color.colorDefaultText);
        // A tab click moves the pager and colours only that tab, with a coloured icon and blue
        // text; the other tabs get their no-colour icon and grey text.
        home.academyicon.performClick();
        assertEquals(1, home.viewPager.getCurrentItem());
        assertEquals(R.drawable.colorcollege, drawable(home.academyicon));
        assertEquals(R.drawable.nocolorieukicon, drawable(home.ieukicon));
        assertEquals(blue, home.txtacademy.getCurrentTextColor());
        assertEquals(grey, home.txtieuk.getCurrentTextColor());

        home.courseicon.performClick();
        assertEquals(2, home.viewPager.getCurrentItem());
        assertEquals(R.drawable.colorbook, drawable(home.courseicon));
        assertEquals(blue, home.txtcourse.getCurrentTextColor());

        // setCurrentItem alone, with no click, still recolours the tabs, so the colours follow the
        // page change and not the click.
        home.viewPager.setCurrentItem(0);
        assertEquals(R.drawable.ieukicon, drawable(home.ieukicon));
        assertEquals(R.drawable.nocolorbook, drawable(home.courseicon));
        assertEquals(blue, home.txtieuk.getCurrentTextColor());
        assertEquals(grey, home.txtcourse.getCurrentTextColor());

        teacherSession();
        assertTrue(home().adapter.getItem(2) instanceof TeacherNotification);
    }

    @Test
    public void searchOpensFiltersTheCurrentPageAndClosesAgain() throws Exception {
        signIn(STUDENT, PASSWORD);
        ViewPagerScreen home = home();
        await(() -> home.fragIEUK.ieukAdapter != null && home.fragAcademy.academyAdapter != null);
        // The search box stays hidden until the search icon is pressed.
        assertEquals(View.GONE, home.search_txt.getVisibility());

        home.search.performClick();
        frames(home.motionLayout, home.search_txt, View.VISIBLE);
        assertEquals(View.VISIBLE, home.search_txt.getVisibility());
        // While the search box is open, the search icon turns into a close icon.
        assertEquals(R.drawable.close_new, drawable(home.search));

        // Matching ignores case and looks at descriptions as well as titles: OPEN DAY finds one
        // item, and notice board finds the exam item by its description.
        home.search_txt.setText("OPEN DAY");
        assertEquals(1, home.fragIEUK.ieukAdapter.getItemCount());
        home.search_txt.setText("notice board");
        assertEquals(1, home.fragIEUK.ieukAdapter.getItemCount());
        assertEquals("Exam dates published", text(row(home.fragIEUK.rcyieuk, 0), R.id.titletext));

        home.academyicon.performClick();
        // Switching tab clears the search text.
        assertEquals("", home.search_txt.getText().toString());
        home.search_txt.setText("library");
        assertEquals(1, home.fragAcademy.academyAdapter.getItemCount());
        home.ieukicon.performClick();
        // Back on news both items show again, so a page's filter does not outlive leaving that
        // page.
        assertEquals(2, home.fragIEUK.ieukAdapter.getItemCount());

        home.search.performClick();
        frames(home.motionLayout, home.search_txt, View.GONE);
        assertEquals(View.GONE, home.search_txt.getVisibility());
        assertEquals(R.drawable.search, drawable(home.search));
    }

    @Test
    public void homeAsksForNotificationsUntilTheyAreGranted() throws Exception {
        // With the permission denied, home requests POST_NOTIFICATIONS when it is created.
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        teacherSession();
        ViewPagerScreen home = home();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS,
                shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Once the permission is granted, a newly created home screen requests nothing.
        assertNull(shadowOf(home()).getLastRequestedPermission());
    }
}
