/*
 * Tests media history paging for a private chat. Rex sends 61 photo messages to Quin, and Quin
 * opens the chat, then its options dialog, then media history. The grid first shows 60 photos.
 * Scrolling to the last one, with the grid measured and laid out by hand, loads a second page
 * holding the 61st. Tapping that last cell opens the viewer with the oldest photo's URL.
 */
package com.ralvatec.bone.Activities;

import static com.ralvatec.bone.AppTestRule.dialogWith;
import static com.ralvatec.bone.Activities.GroupDetailActivityTest.openChat;
import static com.ralvatec.bone.Activities.GroupDetailActivityTest.sendPhoto;
import static com.ralvatec.bone.AppTestRule.nextStarted;
import static com.ralvatec.bone.AppTestRule.signIn;
import static com.ralvatec.bone.AppTestRule.signUp;
import static com.ralvatec.bone.AppTestRule.waitFor;
import static com.ralvatec.bone.Fragments.ChatFragmentTest.idleClickDebounce;
import static com.ralvatec.bone.Fragments.ChatFragmentTest.room;
import static com.ralvatec.bone.Fragments.ChatFragmentTest.signedIn;
import static com.ralvatec.bone.Fragments.ChatFragmentTest.startMain;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ralvatec.bone.Activities.chat.ChatActivity;
import com.ralvatec.bone.AppTestRule;
import com.ralvatec.bone.Models.User;
import com.ralvatec.bone.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.socket.client.Socket;

@RunWith(RobolectricTestRunner.class)
public class MediaHistoryActivityTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void thePhotosOfAChatOpenFromItsOptionsPageOnScrollAndShowOneOnATap() throws Exception {
        User me = signIn(signUp("Quin"));
        User ben = signUp("Rex");
        Socket benSocket = signedIn(ben);
        int pair = room(ben, false, "pair", me);
        room(ben, true, "Group", me);
        // 61 messages are one full page of 60 plus one more.
        for (int number = 1; number <= 61; number++) {
            sendPhoto(benSocket, "privateMessage", pair, number);
        }

        ChatActivity chat = openChat(startMain());
        // Rex's name must appear in the chat header before the options are opened.
        waitFor("Rex's profile", () -> "Rex".contentEquals(((TextView) chat.findViewById(R.id.chat_user_name_text)).getText()));
        chat.findViewById(R.id.chat_options_button).performClick();
        idleClickDebounce();
        dialogWith(R.id.chat_option_media_history).findViewById(R.id.chat_option_media_history).performClick();
        MediaHistoryActivity media = Robolectric.buildActivity(MediaHistoryActivity.class, nextStarted(MediaHistoryActivity.class)).setup().get();
        GridView photos = media.findViewById(R.id.media_grid);
        waitFor("the first page", () -> photos.getAdapter().getCount() == 60);
        // Robolectric gives the grid no size on its own, so it is measured and laid out at
        // 1080×1920 after selecting cell 59. This lets scrolling reach the end of the first page
        // and ask for more.
        photos.setSelection(59);
        photos.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        photos.layout(0, 0, 1080, 1920);
        waitFor("the second page", () -> photos.getAdapter().getCount() == 61);
        // Position 60 holds the oldest message, so its big URL is that of photo 1.
        photos.performItemClick(null, 60, 0);
        Intent photo = shadowOf(media).getNextStartedActivity();
        assertEquals("files/big1.jpg", photo.getStringExtra("imageURL"));
        // The viewer must start from the intent the tap produced.
        Robolectric.buildActivity(GalleryViewActivity.class, photo).setup();
        benSocket.disconnect();
    }
}
