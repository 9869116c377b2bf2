/*
 * Drives the other-user profile screen end to end under Robolectric. Before the screen opens, the
 * test sets up accounts, photos, ratings and reviews through the API helpers. Each test reaches
 * the profile the way a user does: tapHisCell places both users on one spot, starts the main
 * screen and taps his grid cell, and open builds the profile from that intent and waits for his
 * name. Started screens are read back with nextScreen, socket events with events, and list rows
 * with row. The main field holds the last main screen started, so stopMain must run before each
 * new start, and the report test can go back to it.
 */
package com.ralvatec.bone.Activities;

import static com.ralvatec.bone.AppTestRule.accounts;
import static com.ralvatec.bone.AppTestRule.dialogWith;
import static com.ralvatec.bone.AppTestRule.PASSWORD;
import static com.ralvatec.bone.AppTestRule.api;
import static com.ralvatec.bone.AppTestRule.connectAs;
import static com.ralvatec.bone.AppTestRule.signIn;
import static com.ralvatec.bone.AppTestRule.signUp;
import static com.ralvatec.bone.AppTestRule.waitFor;
import static com.ralvatec.bone.Fragments.MainFragmentTest.at;
import static com.ralvatec.bone.Fragments.MainFragmentTest.click;
import static com.ralvatec.bone.Fragments.MainFragmentTest.spot;
import static com.ralvatec.bone.Fragments.MainFragmentTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.ralvatec.bone.API.UserPostParam;
import com.ralvatec.bone.Activities.chat.ChatActivity;
import com.ralvatec.bone.AppTestRule;
import com.ralvatec.bone.Models.User;
import com.ralvatec.bone.R;
import com.ralvatec.bone.Utils.Utils;
import com.willy.ratingbar.BaseRatingBar;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.socket.client.Socket;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

@RunWith(RobolectricTestRunner.class)
public class OtherProfileActivityTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    /**
     * Last main screen started by tapHisCell. It is kept so stopMain can pause and stop it when a
     * test opens his profile twice, and so a test can return to its tabs afterwards.
     */
    private ActivityController<MainActivity> main;

    @Test
    public void aProfileFromTheGridShowsHisDetailsPhotoGalleryUnderHisAlbumLockReviewsRatingAndAd() throws Exception {
        // Three accounts: me, signed in on the device; a rater; and him, whose profile is opened.
        User me = signIn(signUp("Gus"));
        User rater = signUp("Ike"), him = signUp("Hal");
        // The big image URL returned by the upload is what tapping his profile picture must pass
        // to the viewer.
        String picture = api().profilePicture(him.getId(), photo("profilePicture"), new HashMap<>(), him.getToken())
                .execute().body().getData().profilePicture.getBigImageUrl();
        api().addGalleryPhoto(him.getId(), photo("galleryPhoto"), new HashMap<>(), him.getToken()).execute();
        // Two gallery photos are added, and only the second call's returned user is kept because
        // it lists both; index 1 is the one made private.
        User withGallery = api().addGalleryPhoto(him.getId(), photo("galleryPhoto"), new HashMap<>(), him.getToken()).execute().body().getData().user;
        api().setGalleryPhotoPrivate(him.getId(), withGallery.getGallery().get(1).getId(), true, him.getToken()).execute();
        // The test expects tribe ids 1 and 3 to show as "Bear | Daddy" and status id "2" to show
        // as "Negative".
        UserPostParam details = new UserPostParam();
        details.token = him.getToken();
        details.tribeIds = new int[]{1, 3};
        details.hivStatusId = "2";
        details.lastTestDate = "March 2026";
        api().editProfile(him.getId(), details).execute();
        // He is rated 4 by the rater and 2 by me, so his average is (4 + 2) / 2 = 3 and my own bar
        // shows 2.
        api().rateUser(rater.getId(), him.getId(), 4, rater.getToken()).execute();
        api().rateUser(me.getId(), him.getId(), 2, me.getToken()).execute();
        // The review is listed only after he accepts it.
        api().leaveReview(rater.getId(), him.getId(), "Great guy", rater.getToken()).execute();
        api().acceptRejectComment(him.getId(), rater.getId(), true, him.getToken()).execute();

        OtherProfileActivity profile = open(me, him);
        assertEquals("Hal, 18", text(profile, R.id.profile_user_name_text));
        // Both of us stand on the same spot, hence zero distance; weight and height are not sent
        // in details, so these are the values his account has from signUp.
        assertEquals("0.00 km", text(profile, R.id.profile_distance_text));
        assertEquals("70 kg", text(profile, R.id.profile_weight_text));
        assertEquals("175 cm", text(profile, R.id.profile_height_text));
        assertEquals("V", text(profile, R.id.profile_role_text));
        assertEquals("Bear | Daddy", text(profile, R.id.profile_tribes_text));
        // No looking-for value was set, so that row is hidden.
        assertEquals(View.GONE, profile.findViewById(R.id.profile_lookingfor_layout).getVisibility());
        assertEquals("HIV status: Negative     |     March 2026", text(profile, R.id.txt_hiv_status));
        BaseRatingBar average = profile.findViewById(R.id.profile_rating_bar);
        // Tapping the fifth star of the average bar leaves it at 3, so the average bar does not
        // take input.
        average.getChildAt(4).performClick();
        assertEquals(3f, average.getRating(), 0.01);
        assertEquals(2f, ((BaseRatingBar) profile.findViewById(R.id.leave_rating_bar)).getRating(), 0.01);
        assertEquals("Ad", text(profile, R.id.adView));
        RecyclerView reviews = profile.findViewById(R.id.comment_recycler_view);
        assertEquals("Great guy", ((TextView) row(reviews, 0).findViewById(R.id.comment_text)).getText().toString());

        // Tapping his picture starts the viewer with the big URL, and building the viewer checks
        // that it can start from that intent.
        profile.findViewById(R.id.profile_image_view).performClick();
        Intent big = nextScreen(GalleryViewActivity.class);
        assertEquals(picture, big.getStringExtra("imageURL"));
        Robolectric.buildActivity(GalleryViewActivity.class, big).setup();

        RecyclerView gallery = profile.findViewById(R.id.profile_gallery_recyclerView);
        // Photo 0 is public and photo 1 private, so only row 1 carries the overlay, and tapping it
        // starts no screen.
        assertEquals(View.INVISIBLE, row(gallery, 0).findViewById(R.id.gallery_private_overlay).getVisibility());
        assertEquals(View.VISIBLE, row(gallery, 1).findViewById(R.id.gallery_private_overlay).getVisibility());
        row(gallery, 1).performClick();
        assertNull(nextScreen(null));
        row(gallery, 0).performClick();
        nextScreen(GalleryViewActivity.class);

        click(profile.findViewById(R.id.other_profile_chat_btn));
        // The chat button starts ChatActivity with his id under "userId".
        assertEquals(him.getId(), nextScreen(ChatActivity.class).getIntExtra("userId", 0));

        // Once he unlocks his album for me, the profile is opened afresh; the private photo loses
        // its overlay and opens like the other one.
        api().unlockAlbum(him.getId(), me.getId(), him.getToken()).blockingGet();
        gallery = open(me, him).findViewById(R.id.profile_gallery_recyclerView);
        assertEquals(View.INVISIBLE, row(gallery, 1).findViewById(R.id.gallery_private_overlay).getVisibility());
        row(gallery, 1).performClick();
        nextScreen(GalleryViewActivity.class);
    }

    @Test
    public void tapsWhileHisProfileIsNotThereDoNothing() throws Exception {
        User me = signIn(signUp("Lev")), him = signUp("Max");
        // The profile is driven up to resume without visible(), and the review send and eye tap
        // happen before his data is shown. Neither starts a screen, and once he is shown the typed
        // text is still there and the eye is still off.
        ActivityController<OtherProfileActivity> loading = Robolectric.buildActivity(OtherProfileActivity.class, tapHisCell(me, him))
                .create().start().postCreate(null).resume();
        OtherProfileActivity profile = loading.get();
        EditText review = profile.findViewById(R.id.profile_review_text);
        review.setText("Hi");
        review.onEditorAction(EditorInfo.IME_ACTION_SEND);
        profile.findViewById(R.id.profile_watch_image).performClick();
        assertNull(nextScreen(null));

        loading.visible();
        waitFor("his profile", () -> !text(profile, R.id.profile_user_name_text).isEmpty());
        assertEquals("Hi", review.getText().toString());
        assertEquals(R.drawable.eyeoff, drawable((ImageView) profile.findViewById(R.id.profile_watch_image)));
    }

    @Test
    public void theEyeWatchesAndUnwatchesHim() throws Exception {
        User me = signIn(signUp("Ned")), him = signUp("Oz");
        OtherProfileActivity profile = open(me, him);
        ImageView eye = profile.findViewById(R.id.profile_watch_image);
        assertEquals(R.drawable.eyeoff, drawable(eye));
        // Each tap flips the icon once the server answers, and the watch list read after each tap
        // holds him first and then nothing.
        click(eye);
        waitFor("the eye on", () -> drawable(eye) == R.drawable.eyeon);
        assertEquals(him.getId(), api().getWatchList(me.getId(), 0, 0, me.getToken()).execute().body().getData().users.get(0).getId());
        click(eye);
        waitFor("the eye off", () -> drawable(eye) == R.drawable.eyeoff);
        assertTrue(api().getWatchList(me.getId(), 0, 0, me.getToken()).execute().body().getData().users.isEmpty());
    }

    @Test
    public void theBoneButtonBonesAndUnbonesAndABoneHeGaveMeBackOpensTheMatch() throws Exception {
        User me = signIn(signUp("Pat")), him = signUp("Quin");
        String small = api().profilePicture(him.getId(), photo("profilePicture"), new HashMap<>(), him.getToken())
                .execute().body().getData().profilePicture.getSmallImageUrl();
        OtherProfileActivity profile = open(me, him);
        View bone = profile.findViewById(R.id.profile_edit_btn);
        // A bone he has not returned turns the background on and starts no screen.
        click(bone);
        waitFor("the bone on", () -> background(bone) == R.drawable.boneprofileon);
        assertNull(nextScreen(null));
        click(bone);
        waitFor("the bone off", () -> background(bone) == R.drawable.boneprofile);

        // After he bones me through the API, my next bone opens the match screen with his small
        // image URL under "other_image".
        api().boneUser(him.getId(), me.getId(), him.getToken()).execute();
        click(bone);
        waitFor("the bone on", () -> background(bone) == R.drawable.boneprofileon);
        Intent match = nextScreen(BoneMatchActivity.class);
        assertEquals(small, match.getStringExtra("other_image"));
        Robolectric.buildActivity(BoneMatchActivity.class, match).setup();
    }

    @Test
    public void blockingHimAfterTheConfirmTellsTheServerAndHisSocketAndClosesHisProfile() throws Exception {
        User me = signIn(signUp("Rex")), him = signUp("Sid");
        // His listener is registered before the profile opens, so the block event is collected
        // whenever it arrives.
        List<JSONObject> told = events(connectAs(him), "updateUnavailableIdsList");
        OtherProfileActivity profile = open(me, him);
        click(profile.findViewById(R.id.profile_block_image));
        Dialog confirm = dialogWith(R.id.confirm_text);
        assertTrue(((TextView) confirm.findViewById(R.id.confirm_text)).getText().toString().startsWith("You are about to block Sid "));
        // Cancel only closes the dialog; the second tap confirms with the block button.
        confirm.findViewById(R.id.cancel_btn).performClick();
        assertFalse(confirm.isShowing());

        click(profile.findViewById(R.id.profile_block_image));
        dialogWith(R.id.block_btn).findViewById(R.id.block_btn).performClick();
        waitFor("his profile closed", profile::isFinishing);
        assertEquals("User blocked", ShadowToast.getTextOfLatestToast());
        // After the block, his id joins my cached unavailable ids and his socket gets a "block"
        // event from me. Neither of us appears in the other's nearby list.
        assertTrue(Utils.getInstance().getCurrentUser().getUnavailableIds().contains(him.getId()));
        waitFor("his socket told", () -> !told.isEmpty());
        assertEquals("block", told.get(0).getString("type"));
        assertEquals(me.getId(), told.get(0).getInt("fromId"));
        assertFalse(nearby(me).contains(him.getId()));
        assertFalse(nearby(him).contains(me.getId()));
    }

    @Test
    public void aTappedStarIsConfirmedSavedAndSentToHisChatAsARatingMessage() throws Exception {
        User me = signIn(signUp("Tom")), him = signUp("Uri");
        List<JSONObject> messages = events(connectAs(him), "privateMessage");
        OtherProfileActivity profile = open(me, him);
        // Stars are the bar's children, so child 2 is the third star and gives rating 3 in the
        // confirm panel.
        ViewGroup stars = profile.findViewById(R.id.leave_rating_bar);
        BaseRatingBar confirmBar = profile.findViewById(R.id.confirm_rating_bar);
        View confirm = profile.findViewById(R.id.rate_confirm_layout);
        assertEquals(View.GONE, confirm.getVisibility());
        stars.getChildAt(2).performClick();
        assertEquals(View.VISIBLE, confirm.getVisibility());
        assertEquals(3f, confirmBar.getRating(), 0.01);
        // Closing the confirm panel resets my bar to 0 instead of keeping the tapped value.
        click(profile.findViewById(R.id.rate_confirm_close_btn));
        assertEquals(View.GONE, confirm.getVisibility());
        assertEquals(0f, ((BaseRatingBar) stars).getRating(), 0.01);

        // Child 3 gives 4. Confirming sends him a privateMessage whose messageContent is a JSON
        // string holding text "Rating" and a nested JSON string, data, with the rating.
        stars.getChildAt(3).performClick();
        click(profile.findViewById(R.id.rate_confirm_btn));
        waitFor("his rating message", () -> !messages.isEmpty());
        assertEquals(View.GONE, confirm.getVisibility());
        JSONObject message = messages.get(0);
        assertEquals(0, message.getInt("messageType"));
        assertEquals(me.getId(), message.getInt("fromUserId"));
        JSONObject content = new JSONObject(message.getString("messageContent"));
        assertEquals("Rating", content.getString("text"));
        assertEquals(4, new JSONObject(content.getString("data")).getInt("rating"));
        // With me as his only rater, both my rated value and his average come back as 4.
        assertEquals(4, api().getUser(me.getId(), him.getId(), me.getToken()).execute().body().getData().ratedValue);
        assertEquals(4f, api().getUser(me.getId(), him.getId(), me.getToken()).execute().body().getData().user.getRating(), 0.01);
    }

    @Test
    public void aReviewIsCheckedSentForHisApprovalShownOnceAcceptedAndDeletedByMe() throws Exception {
        User me = signIn(signUp("Vic")), him = signUp("Wes");
        List<JSONObject> messages = events(connectAs(him), "privateMessage");
        OtherProfileActivity profile = open(me, him);
        EditText box = profile.findViewById(R.id.profile_review_text);
        // The empty-review refusal is waited for, unlike the length refusal below, which is
        // checked right after the send.
        send(box, "");
        waitFor("the server's answer", () -> "Please write a review first".equals(ShadowToast.getTextOfLatestToast()));
        // Builds 51 'a' characters, one over the 50 limit; this refusal keeps the text in the box.
        String tooLong = new String(new char[51]).replace('\0', 'a');
        send(box, tooLong);
        assertEquals("Your comment exceeds the 50 character limit!", ShadowToast.getTextOfLatestToast());
        assertEquals(tooLong, box.getText().toString());
        // A valid review clears the box and sends him a privateMessage of type 5 for approval.
        send(box, "Nice smile");
        waitFor("sent for approval", () -> "Your review has been sent to the user for approval!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", box.getText().toString());
        waitFor("his approval message", () -> !messages.isEmpty());
        assertEquals(5, messages.get(0).getInt("messageType"));

        api().acceptRejectComment(him.getId(), me.getId(), true, him.getToken()).execute();
        RecyclerView reviews = open(me, him).findViewById(R.id.comment_recycler_view);
        assertEquals("Nice smile", ((TextView) row(reviews, 0).findViewById(R.id.comment_text)).getText().toString());
        // On my own accepted review, the action sheet offers delete only; chat, block and report
        // are hidden.
        Dialog actions = actions(reviews);
        assertEquals(View.VISIBLE, actions.findViewById(R.id.comment_delete_layout).getVisibility());
        for (int row : new int[]{R.id.comment_chat_layout, R.id.comment_block_layout, R.id.comment_report_layout}) {
            assertEquals(View.GONE, actions.findViewById(row).getVisibility());
        }
        // Deleting empties both the list on screen and the server's review list for him.
        click(actions.findViewById(R.id.comment_delete_btn));
        waitFor("my review gone", () -> reviews.getAdapter().getItemCount() == 0);
        assertTrue(api().getUser(me.getId(), him.getId(), me.getToken()).execute().body().getData().user.getReviews().isEmpty());
    }

    @Test
    public void onAnotherMansReviewTheActionsChatWithHimAndBlockHim() throws Exception {
        User me = signIn(signUp("Xan")), writer = signUp("Yul"), him = signUp("Zed");
        api().leaveReview(writer.getId(), him.getId(), "Cool", writer.getToken()).execute();
        api().acceptRejectComment(him.getId(), writer.getId(), true, him.getToken()).execute();
        RecyclerView reviews = open(me, him).findViewById(R.id.comment_recycler_view);
        Dialog actions = actions(reviews);
        // On someone else's review, delete and report are hidden, and chat opens a chat with the
        // writer rather than with him.
        assertEquals(View.GONE, actions.findViewById(R.id.comment_delete_layout).getVisibility());
        assertEquals(View.GONE, actions.findViewById(R.id.comment_report_layout).getVisibility());
        click(actions.findViewById(R.id.comment_chat_btn));
        assertEquals(writer.getId(), nextScreen(ChatActivity.class).getIntExtra("userId", 0));

        // A fresh sheet is opened for block, and blocking removes the writer from my nearby list.
        click(actions(reviews).findViewById(R.id.comment_block_btn));
        waitFor("blocked", () -> "User blocked".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(nearby(me).contains(writer.getId()));
    }

    @Test
    public void aProfileAndAReviewOnMyProfileAreReportedWithAReason() throws Exception {
        // My account gets a known email so it can sign in again once his review of me has been
        // accepted.
        String email = "abe" + System.nanoTime() + "@bone.test";
        User me = accounts().signUp(email, PASSWORD, "Abe").execute().body().getData().user;
        User him = signUp("Bo");
        api().leaveReview(him.getId(), me.getId(), "Meh", him.getToken()).execute();
        api().acceptRejectComment(me.getId(), him.getId(), true, me.getToken()).execute();
        signIn(accounts().signIn(email, PASSWORD).execute().body().getData().user);

        click(open(me, him).findViewById(R.id.other_profile_report_btn));
        Intent intent = nextScreen(ReportProfileActivity.class);
        assertEquals(him.getId(), intent.getIntExtra("userId", 0));
        ReportProfileActivity report = Robolectric.buildActivity(ReportProfileActivity.class, intent).setup().get();
        assertEquals("Report Profile", text(report, R.id.report_title_text));
        // The reasons are checked in turn: none chosen, then "other" without a comment, then
        // fraud, which is sent and closes the screen.
        click(report.findViewById(R.id.report_profile_btn));
        assertEquals("Please select a reason!", ShadowToast.getTextOfLatestToast());
        click(report.findViewById(R.id.other_layout));
        click(report.findViewById(R.id.report_profile_btn));
        assertEquals("Please write a comment!", ShadowToast.getTextOfLatestToast());
        click(report.findViewById(R.id.fraud_layout));
        click(report.findViewById(R.id.report_profile_btn));
        waitFor("the report sent", report::isFinishing);
        assertEquals("Thank you, your report has been sent", ShadowToast.getTextOfLatestToast());

        ((TabLayout) main.get().findViewById(R.id.mainTabs)).getTabAt(0).select();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView myReviews = main.get().getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.comment_recycler_view);
        Dialog actions = actions(myReviews);
        // The report action shows on a review of my own profile, and it opens the same report
        // screen, titled "Report Review".
        assertEquals(View.VISIBLE, actions.findViewById(R.id.comment_report_layout).getVisibility());
        click(actions.findViewById(R.id.comment_report_btn));
        intent = nextScreen(ReportProfileActivity.class);
        report = Robolectric.buildActivity(ReportProfileActivity.class, intent).setup().get();
        assertEquals("Report Review", text(report, R.id.report_title_text));
        click(report.findViewById(R.id.racist_layout));
        click(report.findViewById(R.id.report_profile_btn));
        waitFor("the report sent", report::isFinishing);
        assertEquals("Thank you, your report has been sent", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Pauses and stops the previous main screen, if any, before tapHisCell starts another.
     */
    private void stopMain() {
        if (main != null) {
            main.pause().stop();
        }
    }

    /**
     * Starts the app with the device (location granted) on a spot of the test's own where both of
     * us are, and taps his cell, the first after mine in the grid.
     */
    private Intent tapHisCell(User me, User him) throws IOException {
        // Both of us are placed on the spot with no offset. The wait below holds off until
        // position 1 exists and shows 0.00 km, the distance of someone on my own spot.
        double[] spot = spot();
        at(me, spot, 0);
        at(him, spot, 0);
        stopMain();
        main = start(spot);
        RecyclerView grid = main.get().findViewById(R.id.users_grid_view);
        waitFor("his cell after mine", () -> grid.findViewHolderForAdapterPosition(1) != null && "0.00 km".equals(
                ((TextView) grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.grid_user_distance)).getText().toString()));
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = nextScreen(OtherProfileActivity.class);
        // The profile intent carries his id under "user_id", unlike the chat's "userId".
        assertEquals(him.getId(), intent.getIntExtra("user_id", 0));
        return intent;
    }

    /**
     * Builds the profile through setup and returns once his name text is filled, which the tests
     * treat as loaded.
     */
    private OtherProfileActivity open(User me, User him) throws IOException {
        OtherProfileActivity profile = Robolectric.buildActivity(OtherProfileActivity.class, tapHisCell(me, him)).setup().get();
        waitFor("his profile", () -> !text(profile, R.id.profile_user_name_text).isEmpty());
        return profile;
    }

    /** The next screen the app started, leaving out the system's permission requests; null if none. */
    private static Intent nextScreen(Class<? extends Activity> screen) {
        Intent intent;
        do {
            // getNextStartedActivity removes each intent it returns, so each call reads further
            // down the queue of started screens.
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        // With a null class nothing is asserted, which lets assertNull(nextScreen(null)) check
        // that no screen was started.
        if (screen != null) {
            assertEquals(screen.getName(), intent.getComponent().getClassName());
        }
        return intent;
    }

    /**
     * Writes a three-byte temp file and sends it as a JPEG form part under the given part name.
     */
    private static MultipartBody.Part photo(String part) throws IOException {
        File file = File.createTempFile("photo", ".jpg");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        return MultipartBody.Part.createFormData(part, "android_file.jpeg", RequestBody.create(MediaType.parse("image/jpeg"), file));
    }

    /**
     * Collects the first argument of each event on a copy-on-write list, because socket callbacks
     * add from the socket's own thread while the test reads.
     */
    private static List<JSONObject> events(Socket socket, String event) {
        List<JSONObject> received = new CopyOnWriteArrayList<>();
        socket.on(event, args -> received.add((JSONObject) args[0]));
        return received;
    }

    /**
     * Ids of the users the server lists as near the given user, asked with that user's own token.
     */
    private static List<Integer> nearby(User user) throws IOException {
        List<Integer> ids = new CopyOnWriteArrayList<>();
        for (User other : api().getNearByUsers(user.getId(), 1000, 0, 0, user.getToken()).execute().body().getData().users) {
            ids.add(other.getId());
        }
        return ids;
    }

    /**
     * Sets the text and fires the send action the way the keyboard would.
     */
    private static void send(EditText box, String review) {
        box.setText(review);
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
    }

    /** Taps the first review's action button and returns the sheet it opens. */
    private static Dialog actions(RecyclerView reviews) {
        row(reviews, 0).findViewById(R.id.comment_action_btn).performClick();
        return dialogWith(R.id.comment_block_layout);
    }

    /**
     * Waits until a holder is bound at that position, because rows appear only after the adapter
     * is filled and laid out.
     */
    private static View row(RecyclerView list, int position) {
        waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Resource id the shown drawable was created from, read through Robolectric's shadow;
     * background does the same for the view background.
     */
    private static int drawable(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

}
