/*
 * Robolectric test that goes through every editor reached from the profile tab, saves, and checks
 * both the saved user and the refreshed tab. Each child screen is built from the Intent its parent
 * started, and its result is handed back by hand with receiveResult, since the activities are not
 * linked. Every click idles the main looper so posted work runs. For the photo, the test registers
 * a camera activity, writes an 800×600 photo where the capture Intent's output Uri points, and
 * crops it. The last checks cover the cropped image's 3:4 shape and the profile tab's text after
 * the main screen resumes.
 */
package com.ralvatec.bone.Activities;

import static com.ralvatec.bone.AppTestRule.dialogWith;
import static com.ralvatec.bone.AppTestRule.signIn;
import static com.ralvatec.bone.AppTestRule.signUp;
import static com.ralvatec.bone.AppTestRule.waitFor;
import static com.ralvatec.bone.AppTestRule.writePhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.tabs.TabLayout;
import com.ralvatec.bone.AppTestRule;
import com.ralvatec.bone.Models.User;
import com.ralvatec.bone.R;
import com.ralvatec.bone.Utils.Utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class EditProfileActivityTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void editsAndACroppedCameraPhotoAreSavedByTheServerAndShownOnTheProfileTab() throws Exception {
        User me = signIn(signUp("Adam"));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The option pickers below need the modifiables, which load from the server after
        // MainActivity starts.
        waitFor("the modifiables", () -> Utils.getInstance().getModifiables(RuntimeEnvironment.getApplication()) != null);
        ((TabLayout) main.get().findViewById(R.id.mainTabs)).getTabAt(0).select();
        View tab = main.get().getSupportFragmentManager().getFragments().get(0).getView();
        click(tab, R.id.profile_edit_btn);
        // Main is paused here and resumed only at the end, and the tab's new text is checked after
        // that resume.
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
        main.pause();

        // A blank username is the server's to refuse: the screen says so and stays open.
        EditUserNameActivity userName = child(edit, R.id.edit_profile_username_text, EditUserNameActivity.class);
        ((TextView) userName.findViewById(R.id.edit_username_text)).setText(" ");
        returnResult(edit, userName, R.id.edit_username_confirm_button);
        // Saving with a blank name must fail with the server's message in a toast and leave the
        // screen open; the name is entered again after that.
        click(edit, R.id.edit_profile_save_button);
        waitFor("the server's answer", () -> "Please enter a username".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());
        userName = child(edit, R.id.edit_profile_username_text, EditUserNameActivity.class);
        ((TextView) userName.findViewById(R.id.edit_username_text)).setText("Adam Smith");
        returnResult(edit, userName, R.id.edit_username_confirm_button);

        EditAboutActivity about = child(edit, R.id.edit_profile_about_text, EditAboutActivity.class);
        ((TextView) about.findViewById(R.id.edit_about_text)).setText("Likes hiking");
        returnResult(edit, about, R.id.edit_about_confirm_button);

        click(edit, R.id.edit_profile_age_text);
        // Finds the shown dialog that holds the number picker; 30 is set on it and later read back
        // as the saved age.
        Dialog agePicker = dialogWith(R.id.number_picker);
        ((NumberPicker) agePicker.findViewById(R.id.number_picker)).setValue(30);
        agePicker.findViewById(R.id.number_picker_done).performClick();
        // Tapping the show-age field toggles it; at the end the saved user must have isShowAge
        // false.
        click(edit, R.id.edit_profile_show_age_text);
        click(edit, R.id.edit_profile_role_text);
        // Picks the first role in the list, whose badge the tab must later show as "T".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);

        EditTribeActivity tribes = child(edit, R.id.edit_profile_tribe_text, EditTribeActivity.class);
        // Rows 0 and 2 of the tribe list; the tab later joins them as "Bear | Daddy".
        pick(tribes.findViewById(R.id.editTribeRecyclerView), 0, 2);
        // The tribe screen returns its picks on back, not through a confirm button.
        tribes.onBackPressed();
        returnResult(edit, tribes);
        EditLookingForActivity lookingFors = child(edit, R.id.edit_profile_looking_for_text, EditLookingForActivity.class);
        pick(lookingFors.findViewById(R.id.editLookingForRecyclerView), 1);
        lookingFors.onBackPressed();
        returnResult(edit, lookingFors);

        // A status other than the first opens the "last tested" months: this month and the 22 before.
        click(edit, R.id.edit_profile_hiv_status_text);
        // Item 1 of the HIV list is not the first status, so it opens the "last tested" list; it
        // is saved as "Negative".
        choose((MaterialDialog) dialogWith(R.id.md_contentRecyclerView), 1);
        MaterialDialog lastTested = (MaterialDialog) dialogWith(R.id.md_contentRecyclerView);
        List<String> months = new ArrayList<>();
        for (CharSequence item : lastTested.getItems()) months.add(item.toString());
        // The first row is "Do Not Show", followed by 23 months counted back from now; for
        // example, i = 1 is last month.
        assertEquals("Do Not Show", months.remove(0));
        for (int i = 0; i < 23; i++) {
            assertEquals(YearMonth.now().minusMonths(i).format(DateTimeFormatter.ofPattern("MMMM yyyy")), months.get(i));
        }
        // Item 2 comes after "Do Not Show" (0) and this month (1), so it is last month, the value
        // saved.getLastTestDate must equal.
        choose(lastTested, 2);

        // Camera, then the crop: a 3:4 frame out of a landscape photo.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "Camera";
        // Registers a fake camera so that ACTION_IMAGE_CAPTURE resolves in the test's package
        // manager and the camera option starts an Intent.
        shadowOf(edit.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        click(edit, R.id.edit_profile_image);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent takePhoto = shadowOf(edit).getNextStartedActivity();
        Uri output = takePhoto.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes the photo where the camera would save it: the app's pictures directory, under the
        // output Uri's last path segment. At 800 by 600 it is a landscape photo.
        writePhoto(new File(edit.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment()), 800, 600);
        shadowOf(edit).receiveResult(takePhoto, Activity.RESULT_OK, null);
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, shadowOf(edit).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        returnResult(edit, crop, R.id.crop_done_button);
        // The upload counts as done once the current user has a small image url.
        waitFor("the uploaded photo", () -> Utils.getInstance().getCurrentUser().getSmallImageUrl() != null);

        click(edit, R.id.edit_profile_save_button);
        waitFor("the save", edit::isFinishing);
        User saved = Utils.getInstance().getSavedUser(edit);
        assertEquals("Likes hiking", saved.getAbout());
        assertEquals(30, saved.getAge());
        assertFalse(saved.isShowAge());
        assertEquals("Negative", saved.getHivStatus().getName());
        assertEquals(YearMonth.now().minusMonths(1).format(DateTimeFormatter.ofPattern("MMMM yyyy")), saved.getLastTestDate());
        assertEquals("Dates", saved.getLookingFors().get(0).getName());
        // Saving must keep the signed-in user's token and password in the stored copy.
        assertEquals(me.getToken(), saved.getToken());
        assertEquals(me.getPassword(), saved.getPassword());
        // Worked numbers: a full-height 3:4 crop of the 800×600 photo is 450×600, and 450 × 4 / 3
        // = 600, within the 2 px delta.
        BufferedImage cropped = ImageIO.read(new URL(edit.getString(R.string.server_url) + saved.getCroppedImageUrl()));
        assertEquals(cropped.getWidth() * 4 / 3.0, cropped.getHeight(), 2);
        assertEquals(600, cropped.getHeight());

        main.resume();
        assertEquals("Adam Smith", ((TextView) tab.findViewById(R.id.profile_user_name_text)).getText().toString());
        assertEquals("T", ((TextView) tab.findViewById(R.id.profile_role_text)).getText().toString());
        assertEquals("Bear | Daddy", ((TextView) tab.findViewById(R.id.profile_tribes_text)).getText().toString());
    }

    private static void click(View parent, int id) {
        parent.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity activity, int id) {
        click(activity.getWindow().getDecorView(), id);
    }

    /** Taps the field that opens the child screen and starts that screen as the user sees it. */
    private static <T extends Activity> T child(Activity parent, int field, Class<T> type) {
        click(parent, field);
        Intent intent = shadowOf(parent).getNextStartedActivity();
        // Fails early if the field opened some other screen.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void returnResult(Activity parent, Activity child, int button) {
        click(child, button);
        returnResult(parent, child);
    }

    private static void returnResult(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        // Hands the child's result code and data to the parent as if the system had returned them,
        // keyed by the child's own Intent.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /**
     * Idles first so that the RecyclerView has bound its rows; findViewHolderForAdapterPosition
     * returns null for rows that are not bound.
     */
    private static void pick(RecyclerView list, int... rows) {
        shadowOf(Looper.getMainLooper()).idle();
        for (int row : rows) list.findViewHolderForAdapterPosition(row).itemView.performClick();
    }

    private static void choose(MaterialDialog dialog, int item) {
        shadowOf(Looper.getMainLooper()).idle();
        // Clicks the row inside the MaterialDialog's list, then idles again so the dialog's
        // selection callback runs.
        dialog.getRecyclerView().findViewHolderForAdapterPosition(item).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
