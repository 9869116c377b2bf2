/*
 * Checks the profile tab end to end against the test server. Two accounts are created, and Ben's
 * review of Adam is accepted. One photo is uploaded as both Adam's profile picture and a gallery
 * photo, and Adam is then signed in with the returned user. MainActivity is driven to tab 0, where
 * the test reads the detail texts, the review list and the gallery. It then clicks the gallery
 * items, the profile image and the edit and settings buttons, checking each started intent. The
 * helpers build upload parts, read TextView text and take the next started intent from
 * Robolectric's queue.
 */
package com.ralvatec.bone.Fragments;

import static com.ralvatec.bone.AppTestRule.api;
import static com.ralvatec.bone.AppTestRule.signIn;
import static com.ralvatec.bone.AppTestRule.signUp;
import static com.ralvatec.bone.AppTestRule.waitFor;
import static com.ralvatec.bone.AppTestRule.writePhoto;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.ralvatec.bone.Activities.EditProfileActivity;
import com.ralvatec.bone.Activities.GalleryEditActivity;
import com.ralvatec.bone.Activities.GalleryViewActivity;
import com.ralvatec.bone.Activities.MainActivity;
import com.ralvatec.bone.Activities.SettingsActivity;
import com.ralvatec.bone.AppTestRule;
import com.ralvatec.bone.Models.User;
import com.ralvatec.bone.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void theProfileTabShowsMyDetailsPhotoGalleryAndReviewsAndOpensEditAndSettings() throws Exception {
        User me = signUp("Adam");
        User ben = signUp("Ben");
        // Ben writes the review with his own token, and Adam accepts it with his token and true,
        // so the tab is expected to list exactly this one review.
        api().leaveReview(ben.getId(), me.getId(), "Great guy", ben.getToken()).execute();
        api().acceptRejectComment(me.getId(), ben.getId(), true, me.getToken()).execute();
        // The same file is uploaded twice below, once as the profile picture and once as a gallery
        // photo, so both URLs point to this 3:4 image.
        File photo = writePhoto(new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg"), 300, 400);
        api().profilePicture(me.getId(), part("profilePicture", photo), new HashMap<>(), me.getToken()).execute();
        // The gallery upload answers with the updated user, and signing in with it leaves me
        // holding the gallery entry whose URL is checked at the second gallery click.
        me = signIn(api().addGalleryPhoto(me.getId(), part("galleryPhoto", photo), new HashMap<>(), me.getToken()).execute().body().getData().user);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.mainTabs)).getTabAt(0).select();
        shadowOf(Looper.getMainLooper()).idle();
        // This takes the first fragment in the manager to be the profile fragment.
        View tab = main.getSupportFragmentManager().getFragments().get(0).getView();
        // Age, weight, height, body type, status and role are never set in this test, so these
        // values come with the account that signUp creates.
        assertEquals("Adam, 18", text(tab, R.id.profile_user_name_text));
        assertEquals("70 kg", text(tab, R.id.profile_weight_text));
        assertEquals("175 cm", text(tab, R.id.profile_height_text));
        assertEquals("Average", text(tab, R.id.profile_body_type_text));
        assertEquals("Single", text(tab, R.id.profile_sexual_status_text));
        assertEquals("V", text(tab, R.id.profile_role_text));

        RecyclerView reviews = tab.findViewById(R.id.comment_recycler_view);
        assertEquals(1, reviews.getAdapter().getItemCount());
        assertEquals("Great guy", text(reviews.getChildAt(0), R.id.comment_text));

        RecyclerView gallery = tab.findViewById(R.id.profile_gallery_recyclerView);
        // One photo was uploaded but two items are expected: position 0 starts
        // GalleryEditActivity, and position 1 carries the uploaded photo's big image URL.
        assertEquals(2, gallery.getAdapter().getItemCount());
        gallery.getChildAt(0).performClick();
        // next removes the intent from Robolectric's queue, so each assertion sees only the
        // activity started by the click just before it.
        assertEquals(GalleryEditActivity.class.getName(), next(main).getComponent().getClassName());
        gallery.getChildAt(1).performClick();
        assertEquals(me.getGallery().get(0).getBigImageUrl(), next(main).getStringExtra("imageURL"));

        tab.findViewById(R.id.profile_image_view).performClick();
        Intent bigPhoto = next(main);
        assertEquals(me.getBigImageUrl(), bigPhoto.getStringExtra("imageURL"));
        // The activity is built from the captured intent, so it loads the same imageURL that was
        // asserted above.
        ImageView shown = Robolectric.buildActivity(GalleryViewActivity.class, bigPhoto).setup().get().findViewById(R.id.gallery_view_image);
        // The 3:4 photo from the server, not the square placeholder.
        waitFor("the big photo", () -> shown.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) shown.getDrawable()).getBitmap().getHeight() > ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());

        tab.findViewById(R.id.profile_edit_btn).performClick();
        // The looper is idled after the click so that any posted work runs before the started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(EditProfileActivity.class.getName(), next(main).getComponent().getClassName());
        tab.findViewById(R.id.profile_settings_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SettingsActivity.class.getName(), next(main).getComponent().getClassName());
    }

    private static MultipartBody.Part part(String name, File photo) {
        // The form field is the given name, and the file name sent is the file's own name, here
        // photo.jpg. The body is read from the file with type image/jpeg.
        return MultipartBody.Part.createFormData(name, photo.getName(), RequestBody.create(MediaType.parse("image/jpeg"), photo));
    }

    private static String text(View parent, int id) {
        // This throws if the view has no child with that id or if the child is not a TextView.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static Intent next(MainActivity main) {
        // Robolectric returns null when nothing was started, and the getComponent calls above
        // would then fail with a NullPointerException.
        return shadowOf(main).getNextStartedActivity();
    }
}
