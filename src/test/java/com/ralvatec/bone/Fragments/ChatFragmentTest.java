/*
 * Drives the chats tab of MainActivity and the new-group screen against the stub server. Each test
 * signs users up through AppTestRule, makes rooms over the REST API and plays the other members
 * with plain socket.io clients from signedIn. It then starts MainActivity, opens the chats tab and
 * checks the rows, the intents its clicks start and what the server records. send, signedIn and
 * the assertions wait through waitFor, which idles the main looper between checks, so the app's
 * socket and network callbacks are delivered while a test waits.
 */
package com.ralvatec.bone.Fragments;

import static com.ralvatec.bone.AppTestRule.api;
import static com.ralvatec.bone.AppTestRule.connectAs;
import static com.ralvatec.bone.AppTestRule.signIn;
import static com.ralvatec.bone.AppTestRule.signUp;
import static com.ralvatec.bone.AppTestRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.ralvatec.bone.Activities.MainActivity;
import com.ralvatec.bone.Activities.NewGroupActivity;
import com.ralvatec.bone.Activities.chat.ChatActivity;
import com.ralvatec.bone.AppTestRule;
import com.ralvatec.bone.Models.GroupUsers;
import com.ralvatec.bone.Models.User;
import com.ralvatec.bone.R;
import com.ralvatec.bone.Utils.Utils;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import io.socket.client.Socket;

@RunWith(RobolectricTestRunner.class)
public class ChatFragmentTest {
    /**
     * before starts the stub server if its port is closed; after stops screens left open and
     * clears the app's socket, Utils and broadcast singletons, so each test starts like a new
     * process.
     */
    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void theChatsTabListsRoomsNewestFirstRefreshesLiveOpensThemAndDeletesMyGroup() throws Exception {
        User me = signIn(signUp("Ann"));
        User ben = signUp("Bert");
        User carl = signUp("Cy");
        // Both other members must be signed in on the server before they send, or their messages
        // would have no sender.
        Socket benSocket = signedIn(ben);
        Socket carlSocket = signedIn(carl);
        // Listening starts before any deletion, so the kick pushed during the delete at the end is
        // already being recorded.
        List<String> benEvents = listen(benSocket, "kickedFromGroup");
        int benRoom = room(ben, false, "pair", me);
        int carlRoom = room(carl, false, "pair", me);
        int trip = room(ben, true, "Trip", me, carl);
        int gym = room(me, true, "Gym", ben);
        // send returns only after the server acknowledges, so the third user's message is stored
        // second and is the newest, which puts that room at row 0.
        send(benSocket, "privateMessage", benRoom, 10, "Hi", null);
        send(carlSocket, "privateMessage", carlRoom, 10, "Hey", null);

        MainActivity main = startMain();
        RecyclerView list = chatsTab(main);
        waitFor("my four rooms", () -> list.getAdapter().getItemCount() == 4);
        assertEquals("Cy", text(list, 0, R.id.chat_user_name));
        assertEquals("Hey", text(list, 0, R.id.chat_message_text));
        assertEquals(Color.RED, ((ColorDrawable) row(list, 0).findViewById(R.id.chat_item_layout).getBackground()).getColor());
        assertEquals("Bert", text(list, 1, R.id.chat_user_name));
        // A row that showed Cy's room shows none of it for a group with no messages yet.
        RecyclerView.ViewHolder recycled = list.getAdapter().createViewHolder(list, 0);
        // The holder is filled with row 0's message text and status image, then rebound to row 3,
        // an empty group, so stale text or a stale image would show up in the assertions.
        list.getAdapter().bindViewHolder(recycled, 0);
        list.getAdapter().bindViewHolder(recycled, 3);
        assertEquals("", ((TextView) recycled.itemView.findViewById(R.id.chat_message_text)).getText().toString());
        assertNull(((ImageView) recycled.itemView.findViewById(R.id.chat_user_status_img)).getDrawable());

        // The group message arrives over the app's socket with no reload, moving Trip above both
        // pair rooms: Trip, then the third user's room, then the second user's, then Gym.
        send(benSocket, "groupChatMessage", trip, 10, "Who drives?", null);
        waitFor("the group's message on top", () -> "Trip".equals(text(list, 0, R.id.chat_user_name)));
        assertEquals("Who drives?", text(list, 0, R.id.chat_message_text));

        row(list, 0).findViewById(R.id.chat_front_item).performClick();
        // getNextStartedActivity takes the oldest intent still queued, so each click is checked
        // right after it is made and no intent is left over for the next check.
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(trip, chat.getIntExtra("roomId", 0));
        assertTrue(chat.getBooleanExtra("isGroup", false));
        row(list, 1).findViewById(R.id.chat_front_item).performClick();
        chat = shadowOf(main).getNextStartedActivity();
        assertEquals(carl.getId(), chat.getIntExtra("userId", 0));
        assertEquals(carlRoom, chat.getIntExtra("roomId", 0));
        assertFalse(chat.getBooleanExtra("isGroup", true));

        // Row 0 is Trip, made by another user: the server refuses with 403, the app shows that in
        // a toast and keeps all four rows.
        row(list, 0).findViewById(R.id.chat_item_delete).performClick();
        waitFor("the refusal", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("403"));
        assertEquals(4, list.getAdapter().getItemCount());
        // Row 3 is Gym, my own group: it leaves the list and the server sends its other member
        // kickedFromGroup carrying the room id as JSON text.
        row(list, 3).findViewById(R.id.chat_item_delete).performClick();
        waitFor("my group gone", () -> list.getAdapter().getItemCount() == 3);
        waitFor("Bert told", () -> benEvents.contains("{\"id\":" + gym + "}"));
        // AppTestRule.after only closes the app's own socket, so the test's client sockets are
        // disconnected here.
        benSocket.disconnect();
        carlSocket.disconnect();
    }

    @Test
    public void aNewGroupOfNewGuysAndFoundUsersNeedsANameAndAppearsInTheList() throws Exception {
        User me = signIn(signUp("Gil"));
        User ben = signUp("Hal");
        // The time suffix makes the name unique on the shared server, so the search later finds
        // exactly one user.
        String carlName = "Ivo" + System.nanoTime();
        User carl = signUp(carlName);
        String danName = "Jon" + System.nanoTime();
        signUp(danName);
        Socket benSocket = signedIn(ben);
        List<String> benEvents = listen(benSocket, "groupChatCreated");
        // A private room gives the chats list one row, so the new group is expected as the second
        // row.
        send(benSocket, "privateMessage", room(ben, false, "pair", me), 10, "Hello", null);

        MainActivity main = startMain();
        RecyclerView list = chatsTab(main);
        main.findViewById(R.id.chats_new_group_btn).performClick();
        ShadowActivity.IntentForResult started;
        // Clicking the button may start other activities for result first; this loop takes started
        // requests until it reaches NewGroupActivity's.
        do {
            started = shadowOf(main).getNextStartedActivityForResult();
        } while (!NewGroupActivity.class.getName().equals(started.intent.getComponent().getClassName()));
        // The screen is built from the very intent that was started, so its result can later be
        // handed back to that request.
        NewGroupActivity newGroup = Robolectric.buildActivity(NewGroupActivity.class, started.intent).setup().get();
        newGroup.findViewById(R.id.add_users_btn).performClick();
        GridView newGuys = newGroup.findViewById(R.id.new_guys_grid);
        // The new-guys grid must be full before the second user's position is searched by id,
        // since that user's place in it is not fixed.
        waitFor("the new guys", () -> newGuys.getAdapter().getCount() == 5);
        int benPosition = 0;
        while (((User) newGuys.getAdapter().getItem(benPosition)).getId() != ben.getId()) {
            benPosition++;
        }
        // A second tap on the same user is refused with a toast, so that user is in the group only
        // once.
        newGuys.performItemClick(null, benPosition, 0);
        newGuys.performItemClick(null, benPosition, 0);
        assertEquals("User already in group!", ShadowToast.getTextOfLatestToast());

        pickFound(newGroup, carlName);
        pickFound(newGroup, danName);
        ViewGroup tags = newGroup.findViewById(R.id.tagContainer);
        assertEquals(3, tags.getChildCount());
        ((ViewGroup) tags.getChildAt(2)).getChildAt(1).performClick();
        // The third tag is the fourth user's, the last one picked; clicking its second child
        // removes it, leaving the second and third users.
        assertEquals(2, tags.getChildCount());

        // The debounce is cleared before each confirm; without it the confirm click right after
        // another click would be ignored.
        newGroup.findViewById(R.id.search_cancel_button).performClick();
        idleClickDebounce();
        // With no name the group is refused with a toast and the screen stays open.
        newGroup.findViewById(R.id.new_group_confirm).performClick();
        assertEquals("You must enter a group name", ShadowToast.getTextOfLatestToast());
        assertFalse(newGroup.isFinishing());
        ((TextView) newGroup.findViewById(R.id.new_group_name_text)).setText("Climbers");
        idleClickDebounce();
        newGroup.findViewById(R.id.new_group_confirm).performClick();
        assertTrue(newGroup.isFinishing());
        // NewGroupActivity's result code and intent are handed to MainActivity for the original
        // request, as on a return to the chats tab.
        shadowOf(main).receiveResult(started.intent, shadowOf(newGroup).getResultCode(), shadowOf(newGroup).getResultIntent());

        waitFor("the new group in the list", () -> list.getAdapter().getItemCount() == 2);
        assertEquals("Climbers", text(list, 1, R.id.chat_user_name));
        // The server told the second user about the new group; its id, parsed from that push, is
        // used to check the members stored on the server.
        waitFor("Hal told", () -> benEvents.size() == 1);
        int groupId = new JSONObject(benEvents.get(0)).getInt("id");
        List<GroupUsers> members = api().getRoomDetails(groupId, me.getToken()).blockingGet().getData().getChatroom().getGroupUsers();
        // Sorted ids of the stored members: me, the tapped new guy and the user found by name, and
        // not the one whose tag was removed.
        assertEquals(List.of(me.getId(), ben.getId(), carl.getId()),
                members.stream().map(GroupUsers::getUser_id).sorted().collect(Collectors.toList()));
        benSocket.disconnect();
    }

    /**
     * Adds one user through the name search: runs the looper first so the add button's click isn't
     * debounced, types the unique name, waits until the results list is visible with exactly one
     * row, taps it and expects the confirming toast.
     */
    private static void pickFound(NewGroupActivity newGroup, String name) {
        idleClickDebounce();
        newGroup.findViewById(R.id.add_users_btn).performClick();
        ((SearchView) newGroup.findViewById(R.id.searchByNameView)).setQuery(name, false);
        RecyclerView found = newGroup.findViewById(R.id.search_recyclerView);
        waitFor(name + " found", () -> found.getVisibility() == View.VISIBLE && found.getAdapter().getItemCount() == 1);
        row(found, 0).performClick();
        assertEquals("User added to group", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Starts the app for a user who allowed the location before: a permission request still open
     * would take the next activity result meant for a fragment.
     */
    public static MainActivity startMain() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Opens the chats tab and returns its list. */
    public static RecyclerView chatsTab(MainActivity main) {
        ((TabLayout) main.findViewById(R.id.mainTabs)).getTabAt(2).select();
        idleClickDebounce();
        return main.findViewById(R.id.chat_list_recyclerView);
    }

    /** A room made by the server for the user, with the others' ids as the app sends them. */
    public static int room(User creator, boolean isGroup, String name, User... others) {
        // The others' ids go as strings, e.g. two users with ids 7 and 9 give group_user {"7",
        // "9"}; blockingGet makes the room exist on the server before its id is returned.
        Map<String, Object> params = new HashMap<>();
        String[] ids = new String[others.length];
        for (int i = 0; i < others.length; i++) {
            ids[i] = String.valueOf(others[i].getId());
        }
        params.put("group_user", ids);
        params.put("isGroup", isGroup);
        return api().createRoomSingle(params, creator.getId(), name, creator.getToken()).blockingGet().getData().getChatroom().getId();
    }

    /**
     * A message as ChatActivity writes it ({"text", "data", "time"}) that the socket's user sends to
     * the room; returns once the server has it.
     */
    public static void send(Socket socket, String event, int roomId, int type, String text, JSONObject data) throws Exception {
        // The listener for the acknowledgement, e.g. privateMessageSent for privateMessage, is
        // registered before the emit, so a fast reply is not missed.
        List<String> sent = listen(socket, event + "Sent");
        JSONObject content = new JSONObject().put("text", text).put("time", Utils.getInstance().getNowFormattedTime());
        if (data != null) {
            content.put("data", data.toString());
        }
        // messageContent is the content object turned into a JSON string, with data nested in it
        // as a string as well, so the payload holds JSON inside JSON.
        socket.emit(event, new JSONObject().put("roomId", roomId).put("messageType", type).put("messageContent", content.toString()));
        waitFor("the message stored", () -> !sent.isEmpty());
    }

    /** The other side of a chat: connectAs, returning once the server has signed it in (it answers getStatus only then). */
    public static Socket signedIn(User user) throws Exception {
        Socket socket = connectAs(user);
        List<String> answers = listen(socket, "getStatus");
        JSONObject ask = new JSONObject().put("userId", user.getId());
        // getStatus is emitted again on every pass of waitFor, about every 10 ms, until the first
        // answer, since the server ignores it until the login sent on connect has been handled.
        waitFor(user.getUsername() + " signed in", () -> {
            socket.emit("getStatus", ask);
            return !answers.isEmpty();
        });
        return socket;
    }

    /**
     * Records the text of each event's first argument; the list is a CopyOnWriteArrayList because
     * socket.io calls the listener on its own threads while waitFor reads the list on the test
     * thread.
     */
    public static List<String> listen(Socket socket, String event) {
        List<String> received = new CopyOnWriteArrayList<>();
        socket.on(event, args -> received.add(String.valueOf(args[0])));
        return received;
    }

    /**
     * Measures and lays the list out at 1080 by 1920 on every call, so its holders match the
     * adapter's current data; a position that does not fit in that height has no holder.
     */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** ButterKnife ignores a click that follows another before the main looper has run. */
    public static void idleClickDebounce() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
