package com.ralvatec.bone.Activities.chat;

import static com.ralvatec.bone.AppTestRule.api;
import static com.ralvatec.bone.AppTestRule.connectAs;
import static com.ralvatec.bone.AppTestRule.signIn;
import static com.ralvatec.bone.AppTestRule.signUp;
import static com.ralvatec.bone.AppTestRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.ralvatec.bone.Activities.MainActivity;
import com.ralvatec.bone.AppTestRule;
import com.ralvatec.bone.Models.User;
import com.ralvatec.bone.R;
import com.ralvatec.bone.Utils.Utils;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import io.socket.client.Socket;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void aChatOpenedFromTheGridShowsTheNewestPageAtTheBottomAndTheRestOnScroll() throws Exception {
        User me = signIn(signUp("Adam"));
        Other ben = new Other("Ben");
        double latitude = 40 + Math.random() * 10;
        for (User user : new User[] {me, ben.user}) api().changeLocation(user.getId(), 5, latitude, user.getToken()).execute();
        int room = ben.room(me);
        for (int i = 1; i <= 12; i++) ben.say(room, "m" + i, false);
        ben.delete(room, ben.sent(false).get(9));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = main.findViewById(R.id.users_grid_view);
        waitFor("Ben next to me in the grid", () -> grid.findViewHolderForAdapterPosition(1) != null);
        grid.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = chat.findViewById(R.id.chat_recyclerView);
        waitFor("the newest page but the deleted message", () -> list.getAdapter().getItemCount() >= 9);
        list.scrollToPosition(8);
        waitFor("the older page", () -> list.getAdapter().getItemCount() == 11);
        assertEquals("Ben", ((TextView) chat.findViewById(R.id.chat_user_name_text)).getText().toString());
        assertEquals(R.drawable.status_online, shadowOf(((ImageView) chat.findViewById(R.id.chat_user_status_img)).getDrawable()).getCreatedFromResId());
        for (int i = 0; i < 11; i++) assertEquals("m" + (i < 2 ? 12 - i : 11 - i), text(bubble(chat, i), R.id.chat_text));
        waitFor("Ben's messages seen", () -> ben.got("messageStatusUpdate").size() >= 11);
    }

    @Test
    public void aGroupOpenedFromTheChatListShowsItsNameSendersTypingAndOlderPages() throws Exception {
        User me = signIn(signUp("Adam"));
        Other ben = new Other("Ben"), carl = new Other("Carl");
        int group = ben.group("Lads", me, carl.user);
        for (int i = 1; i <= 12; i++) (i % 2 == 0 ? ben : carl).say(group, "g" + i, true);
        carl.delete(group, carl.sent(true).get(5));
        ben.delete(group, ben.sent(true).get(0));

        ChatActivity chat = openFromChatList();
        RecyclerView list = chat.findViewById(R.id.chat_recyclerView);
        waitFor("the newest page but g11", () -> list.getAdapter().getItemCount() >= 9);
        list.scrollToPosition(8);
        waitFor("the older page but g2", () -> list.getAdapter().getItemCount() == 10);
        assertEquals("Lads", text(chat.getWindow().getDecorView(), R.id.chat_user_name_text));
        assertEquals(View.GONE, chat.findViewById(R.id.chat_user_status_img).getVisibility());
        assertEquals(View.GONE, chat.findViewById(R.id.chat_voicecall_btn).getVisibility());
        for (int i = 0; i < 10; i++) assertEquals("g" + new int[] {12, 10, 9, 8, 7, 6, 5, 4, 3, 1}[i], text(bubble(chat, i), R.id.chat_text));
        assertEquals("Ben", text(bubble(chat, 0), R.id.chat_group_username_text));
        assertEquals(View.VISIBLE, bubble(chat, 0).findViewById(R.id.chat_group_header).getVisibility());

        carl.socket.emit("typing", new JSONObject().put("roomId", "" + group).put("toUserId", 0));
        waitFor("Carl typing", () -> list.getAdapter().getItemCount() == 11);
        assertEquals(R.drawable.dot_chat, shadowOf(((ImageView) bubble(chat, 0).findViewById(R.id.chat_imageView)).getDrawable()).getCreatedFromResId());
        carl.socket.emit("typingStopped", new JSONObject().put("roomId", "" + group).put("toUserId", 0));
        waitFor("Carl done typing", () -> list.getAdapter().getItemCount() == 10);

        type(chat, "Hello lads");
        waitFor("my message to both", () -> ben.got("groupChatMessage").size() == 7 && carl.got("groupChatMessage").size() == 7
                && list.getAdapter().getItemCount() == 11);
        assertEquals("Hello lads", text(bubble(chat, 0), R.id.chat_text));
        assertEquals(View.GONE, bubble(chat, 0).findViewById(R.id.chat_group_header).getVisibility());
    }

    @Test
    public void textGoesBothWaysWithTypingAndReceiptsButABlankOneIsNotSent() throws Exception {
        User me = signIn(signUp("Adam"));
        Other ben = new Other("Ben");
        int room = ben.room(me);
        ben.say(room, "Hi", false);
        ChatActivity chat = openFromChatList();
        RecyclerView list = chat.findViewById(R.id.chat_recyclerView);
        waitFor("Hi seen", () -> list.getAdapter().getItemCount() == 1 && ben.status(ben.sent(false).get(0), 3));

        TextView input = chat.findViewById(R.id.chat_type_text);
        View send = chat.findViewById(R.id.chat_send_btn);
        input.setText("   ");
        assertEquals(View.GONE, send.getVisibility());
        send.performClick();
        input.setText("H");
        waitFor("Ben sees me typing", () -> ben.got("typing").size() == 1);
        input.setText("Hello Ben");
        send.performClick();
        waitFor("Hello Ben, sent", () -> ben.got("privateMessage").size() == 1 && list.getAdapter().getItemCount() == 2);
        JSONObject hello = ben.got("privateMessage").get(0);
        assertEquals("Hello Ben", new JSONObject(hello.getString("messageContent")).getString("text"));
        assertTrue(text(bubble(chat, 0), R.id.chat_timestamp_text).startsWith("Sent at "));
        for (int status = 2; status <= 3; status++) {
            ben.socket.emit("messageStatusUpdate", new JSONObject().put("roomId", room).put("messageId", hello.getLong("id")).put("deliveryStatus", status));
            String label = status == 2 ? "Delivered at " : "Seen at ";
            waitFor(label, () -> text(bubble(chat, 0), R.id.chat_timestamp_text).startsWith(label));
        }

        ben.socket.emit("typing", new JSONObject().put("roomId", "" + room).put("toUserId", me.getId()));
        waitFor("Ben typing", () -> list.getAdapter().getItemCount() == 3);
        ben.say(room, "How are you?", false);
        waitFor("his answer in place of the typing, seen", () -> list.getAdapter().getItemCount() == 3
                && ben.status(ben.sent(false).get(1), 2) && ben.status(ben.sent(false).get(1), 3));
        assertEquals("How are you?", text(bubble(chat, 0), R.id.chat_text));
        type(chat, "Fine");
        waitFor("Fine", () -> ben.got("privateMessage").size() == 2 && list.getAdapter().getItemCount() == 4);
        assertEquals("Fine", text(bubble(chat, 0), R.id.chat_text));
    }

    /** Opens the newest room of the chat list tab, as a user does. */
    static ChatActivity openFromChatList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.mainTabs)).getTabAt(2).select();
        RecyclerView rooms = main.findViewById(R.id.chat_list_recyclerView);
        waitFor("my room in the chat list", () -> rooms.findViewHolderForAdapterPosition(0) != null);
        rooms.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.chat_front_item).performClick();
        return Robolectric.buildActivity(ChatActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Types a message and sends it. */
    static void type(ChatActivity chat, String text) {
        ((TextView) chat.findViewById(R.id.chat_type_text)).setText(text);
        chat.findViewById(R.id.chat_send_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The other side of a conversation: a plain socket.io client keeping what it gets, by event. */
    static class Other {
        final User user;
        final Socket socket;
        private final Map<String, List<JSONObject>> got = new ConcurrentHashMap<>();
        private long nextId = System.currentTimeMillis();

        Other(String name) throws Exception {
            user = signUp(name);
            socket = connectAs(user);
            for (String event : new String[] {"initializeUnavailableIdsList", "privateMessage", "privateMessageSent", "groupChatMessage",
                    "groupChatMessageSent", "messageStatusUpdate", "typing", "typingStopped", "getStatus", "messageDelete"}) {
                socket.on(event, args -> got(event).add((JSONObject) args[0]));
            }
            waitFor(name + " logged in", () -> !got("initializeUnavailableIdsList").isEmpty());
        }

        List<JSONObject> got(String event) {
            return got.computeIfAbsent(event, e -> new CopyOnWriteArrayList<>());
        }

        List<JSONObject> sent(boolean group) {
            return got(group ? "groupChatMessageSent" : "privateMessageSent");
        }

        /** Our one-to-one room, as his app makes it. */
        int room(User with) {
            Map<String, Object> body = new HashMap<>();
            body.put("group_user", new String[] {"" + user.getId(), "" + with.getId()});
            body.put("isGroup", false);
            return api().createRoomSingle(body, user.getId(), "", user.getToken()).blockingGet().getData().getChatroom().getId();
        }

        /** A group of his with these users, as his app makes it. */
        int group(String name, User... with) {
            Map<String, Object> body = new HashMap<>();
            String[] ids = new String[with.length];
            for (int i = 0; i < with.length; i++) ids[i] = "" + with[i].getId();
            body.put("group_user", ids);
            body.put("isGroup", true);
            return api().createRoomSingle(body, user.getId(), name, user.getToken()).blockingGet().getData().getChatroom().getId();
        }

        /** Deletes a message of the room, then waits until the server has done it. */
        void delete(int room, JSONObject message) throws Exception {
            socket.emit("messageDelete", new JSONObject().put("roomId", room).put("messageId", message.getLong("id")));
            int before = got("getStatus").size();
            socket.emit("getStatus", new JSONObject().put("userId", user.getId()));
            waitFor("the server after the delete", () -> got("getStatus").size() > before);
        }

        /** Whether the server told him that his message reached that status. */
        boolean status(JSONObject message, int status) {
            return got("messageStatusUpdate").stream().anyMatch(u -> u.optLong("messageId") == message.optLong("id") && u.optInt("deliveryStatus") == status);
        }

        /** Sends a text message as the app does and waits for the server's echo. */
        void say(int room, String text, boolean group) throws Exception {
            int before = sent(group).size();
            JSONObject content = new JSONObject().put("text", text).put("time", Utils.getInstance().getNowFormattedTime());
            socket.emit(group ? "groupChatMessage" : "privateMessage", new JSONObject().put("roomId", room).put("id", nextId++)
                    .put("messageType", 10).put("messageContent", content.toString()));
            waitFor(text + " stored", () -> sent(group).size() > before);
        }
    }

    /** The row at an adapter position as ChatAdapter binds it. */
    static View bubble(ChatActivity chat, int position) {
        RecyclerView list = chat.findViewById(R.id.chat_recyclerView);
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
