/*
 * Checks that another user's presence, driven from his own socket, shows in the grid, the chat
 * list and his profile. Both users are placed alone at a random latitude, and a room plus one
 * message from him gives the chats tab a row for him. His socket then connects, goes away and
 * disconnects while the test waits on each status icon.
 */
package com.ralvatec.bone.Activities;

import static com.ralvatec.bone.AppTestRule.api;
import static com.ralvatec.bone.AppTestRule.connectAs;
import static com.ralvatec.bone.AppTestRule.signIn;
import static com.ralvatec.bone.AppTestRule.signUp;
import static com.ralvatec.bone.AppTestRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.ralvatec.bone.AppTestRule;
import com.ralvatec.bone.Fragments.ChatFragmentTest;
import com.ralvatec.bone.Models.User;
import com.ralvatec.bone.R;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import io.socket.client.Socket;

@RunWith(RobolectricTestRunner.class)
public class PresenceTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void othersShowOnlineAwayAndOfflineInTheGridTheChatsAndTheirProfile() throws Exception {
        User me = signIn(signUp("Watcher"));
        User other = signUp("Neighbour");
        // Both alone at a place of their own, so the other is the grid's first cell after mine.
        double latitude = -60 + Math.random() * 120;
        for (User user : new User[]{me, other}) {
            api().changeLocation(user.getId(), 100, latitude, user.getToken()).execute().body().close();
        }
        int roomId = ChatFragmentTest.room(me, false, null, other);
        Socket otherSocket = connectAs(other);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = main.findViewById(R.id.users_grid_view);
        waitFor("him online in the grid", () -> status(grid, 1, R.id.grid_user_online_status) == R.drawable.status_online);
        // A message from him into the room, so the chats tab has a row carrying his status icon.
        otherSocket.emit("privateMessage", new JSONObject().put("roomId", roomId).put("messageType", 10)
                .put("messageContent", new JSONObject().put("text", "Hi").put("data", "{}").put("time", "2024-01-01T10:00 +0000").toString()));
        TabLayout tabs = main.findViewById(R.id.mainTabs);
        tabs.getTabAt(2).select();
        RecyclerView chats = main.findViewById(R.id.chat_list_recyclerView);
        waitFor("him online in the chats", () -> status(chats, 0, R.id.chat_user_status_img) == R.drawable.status_online);
        // Back on the grid tab for the away and offline checks.
        tabs.getTabAt(1).select();

        // Away is set by an event and offline by disconnecting; each is waited for because the
        // update arrives asynchronously.
        otherSocket.emit("setUserAway", other.getId());
        waitFor("him away in the grid", () -> status(grid, 1, R.id.grid_user_online_status) == R.drawable.status_away);

        otherSocket.disconnect();
        waitFor("him offline in the grid", () -> status(grid, 1, R.id.grid_user_online_status) == R.drawable.status_offline);
        // His offline cell still opens his profile, which shows the same offline icon.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(other.getId(), profile.getIntExtra("user_id", 0));
        Activity otherProfile = Robolectric.buildActivity(OtherProfileActivity.class, profile).setup().get();
        waitFor("him offline on his profile", () -> status(otherProfile.findViewById(R.id.profile_user_status_img)) == R.drawable.status_offline);
    }

    /**
     * Returns 0 while the row or its drawable is missing, so the waits keep checking instead of
     * failing on null.
     */
    private static int status(RecyclerView list, int position, int imageId) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? 0 : status(holder.itemView.findViewById(imageId));
    }

    private static int status(View image) {
        ImageView view = (ImageView) image;
        return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
    }
}
