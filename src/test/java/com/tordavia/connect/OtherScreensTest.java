/*
 * Covers screens outside sign-in: showData listing the stored course tree, ZoomImageScreen's image
 * view, and PhotoBottomSheetDialog shown over an activity. The data test first lets LoginActivity
 * load the course tree into Realm, then reads showData's RecyclerView rows.
 */
package com.tordavia.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordavia.connect.Adpater.PhotoBottomSheetDialog;
import com.tordavia.connect.Model.RealmModel.skills;

import io.realm.Realm;

import org.junit.Test;
import org.robolectric.Robolectric;

public class OtherScreensTest extends AppTest {

    @Test
    public void storedDataShowsEachCourseWithTheTitlesOfTheOtherTables() throws Exception {
        // Launching login is what fills the store; showData only reads it.
        Robolectric.buildActivity(LoginActivity.class).setup();
        // Waits for skills rows before building showData, whose rows include a skill title.
        await(() -> !Realm.getDefaultInstance().where(skills.class).findAll().isEmpty());

        showData screen = Robolectric.buildActivity(showData.class).setup().get();
        // One row per stored course, two in all.
        assertEquals(2, screen.rcy.getAdapter().getItemCount());
        View first = row(screen.rcy, 0);
        // txtone to txtseven of the first row each show a title from a different table of the
        // tree, starting with the course.
        assertEquals("General English", text(first, R.id.txtone));
        assertEquals("B1 Intermediate", text(first, R.id.txttwo));
        assertEquals("Daily routines", text(first, R.id.txtthree));
        assertEquals("Routines quiz", text(first, R.id.txtfour));
        assertEquals("Write about your day", text(first, R.id.txtfive));
        assertEquals("Daily routine essay", text(first, R.id.txtsix));
        assertEquals("Writing", text(first, R.id.txtseven));
        // The second row shows the second course, so rows follow stored order.
        assertEquals("Exam Preparation", text(row(screen.rcy, 1), R.id.txtone));
    }

    @Test
    public void zoomImageScreenOpensWithItsImageView() {
        ZoomImageScreen screen = Robolectric.buildActivity(ZoomImageScreen.class).setup().get();
        ImageView image = screen.findViewById(R.id.imageView);
        // isShown is true only if the view and all its ancestors are visible and attached to a
        // window.
        assertTrue(image.isShown());
    }

    @Test
    public void photoBottomSheetShowsItsLayout() {
        ZoomImageScreen caller = Robolectric.buildActivity(ZoomImageScreen.class).setup().get();
        PhotoBottomSheetDialog sheet = new PhotoBottomSheetDialog();
        // show only commits a fragment transaction; idling the main looper next runs it, and
        // without that getDialog and getView would still be null.
        sheet.show(caller.getSupportFragmentManager(), "photo");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sheet.getDialog().isShowing());
        assertTrue(sheet.getView().isShown());
        // The title is expected as the first child of the sheet's root layout.
        TextView title = (TextView) ((ViewGroup) sheet.getView()).getChildAt(0);
        assertEquals("Change profile picture", title.getText().toString());
    }
}
