/*
 * Tests the group details screen, reached from a chat's options button. In the first test, the
 * creator sees delete buttons beside the other members only. The creator removes one member, who
 * is told through a "kickedFromGroup" socket event. The creator then opens the media history of
 * photos a member sent and deletes the group. Delivering RESULT_OK to the chat then finishes it.
 * The second test covers a plain member. That member gets no delete buttons and a 403 refusal, and
 * sees inert buttons before the details load. The loaded details still appear after the screen is
 * stopped and started again.
 */
package com.ralvatec.bone.Activities;

import static com.ralvatec.bone.AppTestRule.signIn;
import static com.ralvatec.bone.AppTestRule.signUp;
import static com.ralvatec.bone.AppTestRule.waitFor;
import static com.ralvatec.bone.Fragments.ChatFragmentTest.chatsTab;
import static com.ralvatec.bone.Fragments.ChatFragmentTest.idleClickDebounce;
import static com.ralvatec.bone.Fragments.ChatFragmentTest.listen;
import static com.ralvatec.bone.Fragments.ChatFragmentTest.room;
import static com.ralvatec.bone.Fragments.ChatFragmentTest.row;
import static com.ralvatec.bone.Fragments.ChatFragmentTest.send;
import static com.ralvatec.bone.Fragments.ChatFragmentTest.signedIn;
import static com.ralvatec.bone.Fragments.ChatFragmentTest.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvatec.bone.Activities.chat.ChatActivity;
import com.ralvatec.bone.Activities.group.GroupDetailActivity;
import com.ralvatec.bone.AppTestRule;
import com.ralvatec.bone.Models.User;
import com.ralvatec.bone.R;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import io.socket.client.Socket;

@RunWith(RobolectricTestRunner.class)
public class GroupDetailActivityTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void theCreatorSeesTheMembersRemovesOneOpensTheMediaHistoryAndDeletesTheGroup() throws Exception {
        User me = signIn(signUp("Kim"));
        User ben = signUp("Lou");
        User carl = signUp("Max");
        Socket benSocket = signedIn(ben);
        Socket carlSocket = signedIn(carl);
        // Each socket collects the payloads of its "kickedFromGroup" events, which later waits
        // match against {"id":<group id>}.
        List<String> benKicked = listen(benSocket, "kickedFromGroup");
        List<String> carlKicked = listen(carlSocket, "kickedFromGroup");
        int band = room(me, true, "Band", ben, carl);
        room(ben, true, "Other", me);
        // Lou sends photos 1 and 2 to the group; the media history below expects exactly these
        // two.
        sendPhoto(benSocket, "groupChatMessage", band, 1);
        sendPhoto(benSocket, "groupChatMessage", band, 2);

        ChatActivity chat = openChat(startMain());
        chat.findViewById(R.id.chat_options_button).performClick();
        ShadowActivity.IntentForResult details = shadowOf(chat).getNextStartedActivityForResult();
        // The options button starts the details screen for result with request code 1300; the same
        // intent is used later to hand its result back to the chat.
        assertEquals(1300, details.requestCode);
        GroupDetailActivity group = Robolectric.buildActivity(GroupDetailActivity.class, details.intent).setup().get();
        RecyclerView members = group.findViewById(R.id.group_detail_recyclerView);
        waitFor("the three members", () -> members.getAdapter().getItemCount() == 3);
        // The creator's own row is found by a name starting with "Kim,"; it must hide the delete
        // button while both other rows show it.
        for (int i = 0; i < 3; i++) {
            boolean mine = ((TextView) row(members, i).findViewById(R.id.group_user_name)).getText().toString().startsWith("Kim,");
            assertEquals(mine ? View.GONE : View.VISIBLE, row(members, i).findViewById(R.id.group_user_delete_btn).getVisibility());
        }

        // Lou is taken to be in the first or second row, and the second row is used whenever the
        // first is not Lou's.
        int benRow = ((TextView) row(members, 0).findViewById(R.id.group_user_name)).getText().toString().startsWith("Lou,") ? 0 : 1;
        row(members, benRow).findViewById(R.id.group_user_delete_btn).performClick();
        waitFor("Lou removed", () -> members.getAdapter().getItemCount() == 2);
        waitFor("Lou told", () -> benKicked.contains("{\"id\":" + band + "}"));

        group.findViewById(R.id.group_detail_media_history_btn).performClick();
        MediaHistoryActivity media = Robolectric.buildActivity(MediaHistoryActivity.class, shadowOf(group).getNextStartedActivity()).setup().get();
        GridView photos = media.findViewById(R.id.media_grid);
        waitFor("the group's two photos", () -> photos.getAdapter().getCount() == 2);
        photos.performItemClick(null, 0, 0);
        // The first grid cell holds photo 2, so the newest photo comes first and a tap passes its
        // big URL as "imageURL".
        assertEquals("files/big2.jpg", shadowOf(media).getNextStartedActivity().getStringExtra("imageURL"));

        // Waits out the click debounce before the delete click.
        idleClickDebounce();
        group.findViewById(R.id.delete_group_btn).performClick();
        // Deleting the group finishes the details screen with RESULT_OK, and the remaining member
        // Max is told.
        waitFor("the group deleted", group::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(group).getResultCode());
        waitFor("Max told", () -> carlKicked.contains("{\"id\":" + band + "}"));
        // RESULT_OK delivered under the details request makes the chat finish as well.
        shadowOf(chat).receiveResult(details.intent, Activity.RESULT_OK, null);
        assertTrue(chat.isFinishing());
        benSocket.disconnect();
        carlSocket.disconnect();
    }

    @Test
    public void aMemberCanRemoveNobodyNorDeleteTheGroup() throws Exception {
        User me = signIn(signUp("Ned"));
        User ben = signUp("Oz");
        room(ben, true, "Club", me, signUp("Pat"));
        ChatActivity chat = openChat(startMain());
        chat.findViewById(R.id.chat_options_button).performClick();
        Intent details = shadowOf(chat).getNextStartedActivityForResult().intent;
        shadowOf(chat).clearNextStartedActivities();
        idleClickDebounce();

        // The screen is only created, not started, so its details cannot have loaded yet.
        ActivityController<GroupDetailActivity> controller = Robolectric.buildActivity(GroupDetailActivity.class, details).create();
        // Before the group's details are there, its buttons do nothing.
        controller.get().findViewById(R.id.group_detail_media_history_btn).performClick();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        // Stopped and back while they load, the screen still gets them.
        GroupDetailActivity group = controller.start().stop().start().resume().visible().get();
        RecyclerView members = group.findViewById(R.id.group_detail_recyclerView);
        waitFor("the three members", () -> members.getAdapter().getItemCount() == 3);
        for (int i = 0; i < 3; i++) {
            // A member sees no delete button on any row, their own included.
            assertEquals(View.GONE, row(members, i).findViewById(R.id.group_user_delete_btn).getVisibility());
        }
        group.findViewById(R.id.delete_group_btn).performClick();
        // String.valueOf copes with there being no toast text yet while the refusal toast is
        // awaited.
        waitFor("the refusal", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("403"));
        assertFalse(group.isFinishing());
    }

    /** Opens the first room of the chats tab as the user does. */
    static ChatActivity openChat(MainActivity main) {
        RecyclerView list = chatsTab(main);
        // Waits until the chats tab lists at least one room, since row 0 is then clicked.
        waitFor("the room", () -> list.getAdapter().getItemCount() > 0);
        row(list, 0).findViewById(R.id.chat_front_item).performClick();
        // ChatActivity is built from the intent the click recorded, and the debounce is idled so
        // that the caller's first click on the chat registers.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idleClickDebounce();
        return chat;
    }

    /** A photo message as ChatActivity sends it: the photo's JSON under "data". */
    static void sendPhoto(Socket socket, String event, int roomId, int number) throws Exception {
        // The message body is the photo's JSON; for example, number 2 gives files/small2.jpg and
        // files/big2.jpg, which the media tests later match.
        send(socket, event, roomId, 11, "", new JSONObject().put("id", number).put("smallImageUrl", "files/small" + number + ".jpg")
                .put("bigImageUrl", "files/big" + number + ".jpg").put("timer", 0));
    }
}
