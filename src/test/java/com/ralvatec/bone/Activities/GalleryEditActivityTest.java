/*
 * Tests gallery editing, reached from the photo strip on the first tab. Camera results are
 * simulated by writing an image where the camera intent's EXTRA_OUTPUT points, then delivering
 * RESULT_OK. Photos are then marked and made private or deleted. The outcome is checked in the
 * grid, through another user's API view, and in the strip after MainActivity resumes. Every helper
 * idles the main looper so that posted UI work finishes before the next step.
 */
package com.ralvatec.bone.Activities;

import static com.ralvatec.bone.AppTestRule.api;
import static com.ralvatec.bone.AppTestRule.signIn;
import static com.ralvatec.bone.AppTestRule.signUp;
import static com.ralvatec.bone.AppTestRule.waitFor;
import static com.ralvatec.bone.AppTestRule.writePhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.ralvatec.bone.AppTestRule;
import com.ralvatec.bone.Models.GalleryPhoto;
import com.ralvatec.bone.Models.User;
import com.ralvatec.bone.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GalleryEditActivityTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void cameraPhotosAreAddedAndMarkedOnesMadePrivateOrDeleted() throws Exception {
        User me = signIn(signUp("Adam"));
        User ben = signUp("Ben");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ((TabLayout) main.get().findViewById(R.id.mainTabs)).getTabAt(0).select();
        View tab = main.get().getSupportFragmentManager().getFragments().get(0).getView();
        RecyclerView strip = tab.findViewById(R.id.profile_gallery_recyclerView);
        idle();
        // Clicking the first cell of the strip is what starts GalleryEditActivity.
        strip.getChildAt(0).performClick();
        GalleryEditActivity gallery = Robolectric.buildActivity(GalleryEditActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
        // MainActivity is paused while the gallery is on top and resumed at the end, so that the
        // strip is checked after a resume.
        main.pause();
        GridView grid = gallery.findViewById(R.id.gallery_edit_grid);

        // Leaving the camera without a photo uploads nothing.
        Intent camera = takePhoto(gallery, grid);
        shadowOf(gallery).receiveResult(camera, Activity.RESULT_CANCELED, null);
        // The grid always holds one cell more than there are photos, with position 0 used to add.
        // After photo 1 the count is 2, and after photo 2 it is 3.
        for (int photos = 1; photos <= 2; photos++) {
            camera = takePhoto(gallery, grid);
            Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // A 300×400 image is written to the pictures file named by the output Uri's last path
            // segment, standing in for what the camera would have saved.
            writePhoto(new File(gallery.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment()), 300, 400);
            shadowOf(gallery).receiveResult(camera, Activity.RESULT_OK, null);
            // count copies the loop value into an effectively final local so that the lambda can
            // read it.
            int count = photos + 1;
            waitFor("the uploaded photo", () -> grid.getAdapter().getCount() == count);
        }

        // Tapping photo cell 1 marks it, which shows its delete overlay.
        tap(grid, 1);
        assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.gallery_delete_overlay).getVisibility());
        click(gallery, R.id.gallery_private_button);
        // Waits until the first photo in the user's gallery reports private.
        waitFor("the private photo", () -> me.getGallery().get(0).getPrivate());
        tap(grid, 2);
        click(gallery, R.id.gallery_delete_button);
        // Deleting the marked photo at position 2 leaves the add cell plus one photo.
        waitFor("the deletion", () -> grid.getAdapter().getCount() == 2);
        idle();
        // The photo left at position 1 is the one made private, so the delete removed the other.
        assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.gallery_private_overlay).getVisibility());

        // Ben fetches Adam's profile through the API and must see only the remaining photo,
        // flagged private.
        List<GalleryPhoto> seenByBen = api().getUser(ben.getId(), me.getId(), ben.getToken()).execute().body().getData().user.getGallery();
        assertEquals(1, seenByBen.size());
        assertTrue(seenByBen.get(0).getPrivate());
        main.resume();
        idle();
        // After resume the strip shows two items, and its second item carries the private overlay.
        assertEquals(2, strip.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, strip.getChildAt(1).findViewById(R.id.gallery_private_overlay).getVisibility());
    }

    /**
     * Taps the add cell, picks the first entry of the dialog that opens, and returns the intent
     * the gallery then started.
     */
    private static Intent takePhoto(GalleryEditActivity gallery, GridView grid) {
        tap(grid, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        return shadowOf(gallery).getNextStartedActivity();
    }

    /**
     * Idling before the tap makes sure the grid's children exist, and idling after lets the
     * click's handlers run.
     */
    private static void tap(GridView grid, int position) {
        idle();
        grid.performItemClick(grid.getChildAt(position), position, 0);
        idle();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
