/*
 * Exercises ChatActivity under Robolectric against the server behind AppTestRule's api() and
 * sockets, covering paging, group rows, text, photos, locations, voice messages, the options
 * dialog and reviews. Each test signs up Adam as the app user and creates the other party as an
 * Other, a socket.io client that sends messages as the app would and records every event it gets.
 * The chat is opened through MainActivity the way a user would open it. Each test then waits on
 * adapter counts and recorded events. Rows are read by binding fresh holders through bubble;
 * started screens are read with started and answered with answer, and each Other's socket is
 * disconnected after the test.
 */
package com.ralvatec.bone.Activities.chat;

import static com.ralvatec.bone.AppTestRule.dialogWith;
import static com.ralvatec.bone.AppTestRule.api;
import static com.ralvatec.bone.AppTestRule.connectAs;
import static com.ralvatec.bone.AppTestRule.signIn;
import static com.ralvatec.bone.AppTestRule.signUp;
import static com.ralvatec.bone.AppTestRule.waitFor;
import static com.ralvatec.bone.AppTestRule.writePhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.ralvatec.bone.Activities.ChatGallerySendPhotoActivity;
import com.ralvatec.bone.Activities.CropImageActivity;
import com.ralvatec.bone.Activities.GalleryEditActivity;
import com.ralvatec.bone.Activities.MainActivity;
import com.ralvatec.bone.Activities.OtherProfileActivity;
import com.ralvatec.bone.AppTestRule;
import com.ralvatec.bone.Fragments.ChatFragmentTest;
import com.ralvatec.bone.Fragments.MainFragmentTest;
import com.ralvatec.bone.Models.User;
import com.ralvatec.bone.R;
import com.ralvatec.bone.Utils.Utils;
import com.willy.ratingbar.ScaleRatingBar;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import io.socket.client.Socket;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    @Rule
    public AppTestRule app = new AppTestRule();
    /**
     * Sockets of every Other made in the current test; the constructor of Other adds to it, and
     * disconnectOthers empties the server of them after each test.
     */
    private final List<Socket> others = new ArrayList<>();

    @After
    public void disconnectOthers() {
        // Without this, the other party's socket would stay connected into the next test and keep
        // receiving events.
        others.forEach(Socket::disconnect);
    }

    @Test
    public void aChatOpenedFromTheGridShowsTheNewestPageAtTheBottomAndTheRestOnScroll() throws Exception {
        User me = signIn(signUp("Adam"));
        Other ben = new Other("Ben");
        // Both users get this same latitude, so Ben appears next to Adam in the nearby grid;
        // random per run.
        double latitude = 40 + Math.random() * 10;
        for (User user : new User[] {me, ben.user}) api().changeLocation(user.getId(), 5, latitude, user.getToken()).execute();
        int room = ben.room(me);
        for (int i = 1; i <= 12; i++) ben.say(room, "m" + i, false);
        // sent(false) holds the server's echoes in send order, so index 9 is m10, the tenth
        // message, which must not show in the chat.
        ben.delete(room, ben.sent(false).get(9));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = main.findViewById(R.id.users_grid_view);
        // Position 1 of the grid is expected to hold Ben; the long click there opens his chat,
        // whose intent started(main) then returns.
        waitFor("Ben next to me in the grid", () -> grid.findViewHolderForAdapterPosition(1) != null);
        grid.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, started(main).intent).setup().get();
        RecyclerView list = chat.findViewById(R.id.chat_recyclerView);
        // The newest page arrives first with at least 9 rows (m10 is gone); scrolling to the last
        // of them makes the activity fetch the older page, bringing the total to 11.
        waitFor("the newest page but the deleted message", () -> list.getAdapter().getItemCount() >= 9);
        list.scrollToPosition(8);
        waitFor("the older page", () -> list.getAdapter().getItemCount() == 11);
        assertEquals("Ben", text(chat.getWindow().getDecorView(), R.id.chat_user_name_text));
        assertEquals(R.drawable.status_online, shadowOf(((ImageView) chat.findViewById(R.id.chat_user_status_img)).getDrawable()).getCreatedFromResId());
        // Position 0 is the newest row. Tracing i: 0→m12, 1→m11, then 11-i gives 2→m9 … 10→m1, so
        // m10 is skipped and the deleted message left a gap of exactly one.
        for (int i = 0; i < 11; i++) assertEquals("m" + (i < 2 ? 12 - i : 11 - i), text(bubble(chat, i), R.id.chat_text));
        // Opening the chat makes Adam's app report each of Ben's 11 remaining messages as seen,
        // which reaches Ben as messageStatusUpdate with deliveryStatus 3.
        waitFor("Ben's messages seen", () -> ben.sent(false).stream().filter(m -> ben.status(m, 3)).count() == 11);
    }

    @Test
    public void aGroupOpenedFromTheChatListShowsItsNameSendersTypingAndOlderPages() throws Exception {
        User me = signIn(signUp("Adam"));
        Other ben = new Other("Ben"), carl = new Other("Carl");
        int group = ben.group("Lads", me, carl.user);
        // Even numbers come from Ben and odd ones from Carl, so Carl says g1, g3 … g11 and Ben g2
        // … g12.
        for (int i = 1; i <= 12; i++) (i % 2 == 0 ? ben : carl).say(group, "g" + i, true);
        // Carl's sixth echo is g11 and Ben's first is g2; removing both leaves the 10 rows checked
        // below.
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
        // Newest first: g12, g10, then g9 down to g3, then g1, with g11 and g2 missing.
        for (int i = 0; i < 10; i++) assertEquals("g" + new int[] {12, 10, 9, 8, 7, 6, 5, 4, 3, 1}[i], text(bubble(chat, i), R.id.chat_text));
        // g12 is Ben's, so the newest row names him in its group header.
        assertEquals("Ben", text(bubble(chat, 0), R.id.chat_group_username_text));
        assertEquals(View.VISIBLE, bubble(chat, 0).findViewById(R.id.chat_group_header).getVisibility());

        // In a group the typing event carries the room id as a string and toUserId 0; the activity
        // adds a typing row at position 0, shown with the dot_chat drawable, and removes it on
        // typingStopped.
        carl.socket.emit("typing", new JSONObject().put("roomId", "" + group).put("toUserId", 0));
        waitFor("Carl typing", () -> list.getAdapter().getItemCount() == 11);
        assertEquals(R.drawable.dot_chat, shadowOf(((ImageView) bubble(chat, 0).findViewById(R.id.chat_imageView)).getDrawable()).getCreatedFromResId());
        carl.socket.emit("typingStopped", new JSONObject().put("roomId", "" + group).put("toUserId", 0));
        waitFor("Carl done typing", () -> list.getAdapter().getItemCount() == 10);

        type(chat, "Hello lads");
        // Each of Ben and Carl has received the other's 6 group messages, so Adam's message is the
        // seventh for both and the list grows from 10 to 11.
        waitFor("my message to both", () -> ben.got("groupChatMessage").size() == 7 && carl.got("groupChatMessage").size() == 7
                && list.getAdapter().getItemCount() == 11);
        assertEquals("Hello lads", text(bubble(chat, 0), R.id.chat_text));
        // Adam's own rows carry no sender header, unlike Ben's g12 above.
        assertEquals(View.GONE, bubble(chat, 0).findViewById(R.id.chat_group_header).getVisibility());
        // A group photo goes out as a further groupChatMessage, the eighth each, with a
        // smallImageUrl under files/chatPhoto-.
        sendFromCamera(chat, true, false);
        waitFor("my photo to both", () -> ben.got("groupChatMessage").size() == 8 && carl.got("groupChatMessage").size() == 8
                && list.getAdapter().getItemCount() == 12);
        assertTrue(data(carl.got("groupChatMessage").get(7)).getString("smallImageUrl").startsWith("files/chatPhoto-"));
    }

    @Test
    public void textGoesBothWaysWithTypingAndReceiptsButABlankOneIsNotSent() throws Exception {
        User me = signIn(signUp("Adam"));
        Other ben = new Other("Ben");
        int room = ben.room(me);
        ben.say(room, "Hi", false);
        ChatActivity chat = openFromChatList();
        RecyclerView list = chat.findViewById(R.id.chat_recyclerView);
        // Adam's app reports Ben's Hi as seen (deliveryStatus 3) as soon as the chat shows it.
        waitFor("Hi seen", () -> list.getAdapter().getItemCount() == 1 && ben.status(ben.sent(false).get(0), 3));

        TextView input = chat.findViewById(R.id.chat_type_text);
        View send = chat.findViewById(R.id.chat_send_btn);
        // A text of only spaces hides the send button; clicking it anyway must send nothing, which
        // the count of 1 privateMessage after Hello Ben proves.
        input.setText("   ");
        assertEquals(View.GONE, send.getVisibility());
        send.performClick();
        // The first character typed is enough for Ben to receive one typing event.
        input.setText("H");
        waitFor("Ben sees me typing", () -> ben.got("typing").size() == 1);
        input.setText("Hello Ben");
        send.performClick();
        waitFor("Hello Ben, sent", () -> ben.got("privateMessage").size() == 1 && list.getAdapter().getItemCount() == 2);
        JSONObject hello = ben.got("privateMessage").get(0);
        // messageContent is itself a JSON string, so it is parsed again to read the text.
        assertEquals("Hello Ben", new JSONObject(hello.getString("messageContent")).getString("text"));
        assertTrue(text(bubble(chat, 0), R.id.chat_timestamp_text).startsWith("Sent at "));
        // Ben reports status 2, then 3; the timestamp of the newest row changes from Sent at to
        // Delivered at, then to Seen at.
        for (int status = 2; status <= 3; status++) {
            ben.socket.emit("messageStatusUpdate", new JSONObject().put("roomId", room).put("messageId", hello.getLong("id")).put("deliveryStatus", status));
            String label = status == 2 ? "Delivered at " : "Seen at ";
            waitFor(label, () -> text(bubble(chat, 0), R.id.chat_timestamp_text).startsWith(label));
        }

        // In a private room toUserId is Adam's id; the typing row makes the list 3 rows long.
        ben.socket.emit("typing", new JSONObject().put("roomId", "" + room).put("toUserId", me.getId()));
        waitFor("Ben typing", () -> list.getAdapter().getItemCount() == 3);
        ben.say(room, "How are you?", false);
        // His answer replaces the typing row, so the count stays at 3, and Adam's app reports it
        // both delivered (2) and seen (3).
        waitFor("his answer in place of the typing, seen", () -> list.getAdapter().getItemCount() == 3
                && ben.status(ben.sent(false).get(1), 2) && ben.status(ben.sent(false).get(1), 3));
        assertEquals("How are you?", text(bubble(chat, 0), R.id.chat_text));
        type(chat, "Fine");
        waitFor("Fine", () -> ben.got("privateMessage").size() == 2 && list.getAdapter().getItemCount() == 4);
        assertEquals("Fine", text(bubble(chat, 0), R.id.chat_text));
    }

    @Test
    public void photosFromTheCameraAndTheGalleryGoOutAndATimedOneGoesOnceSeen() throws Exception {
        User me = signIn(signUp("Adam"));
        Other ben = new Other("Ben");
        int room = ben.room(me);
        ben.say(room, "A photo?", false);
        // Granted up front so pressing the camera button starts the camera intent rather than only
        // a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ChatActivity chat = openFromChatList();
        RecyclerView list = chat.findViewById(R.id.chat_recyclerView);
        waitFor("his question", () -> list.getAdapter().getItemCount() == 1);

        // Nothing is written to the camera's output file, so the crop step finds no photo and the
        // activity shows a toast instead of sending.
        sendFromCamera(chat, false, false);
        assertEquals("This photo could not be read", ShadowToast.getTextOfLatestToast());
        // Three photos go out in order: a camera photo also added to Adam's gallery, a plain
        // camera photo, then a pick from the gallery screen.
        sendFromCamera(chat, true, true);
        sendFromCamera(chat, true, false);
        click(chat, R.id.chat_plus_btn);
        click(chat, R.id.chat_gallery_btn);
        answer(chat, GalleryEditActivity.class, gallery -> {
            ((GridView) gallery.findViewById(R.id.gallery_edit_grid)).performItemClick(null, 1, 1);
            answer(gallery, ChatGallerySendPhotoActivity.class, send -> send.findViewById(R.id.send_photo_button).performClick());
        });
        // The list holds his question plus the three photos.
        waitFor("three photos", () -> ben.got("privateMessage").size() == 3 && list.getAdapter().getItemCount() == 4);
        // added is the first privateMessage (the photo also put in the gallery), camera the
        // second.
        JSONObject added = data(ben.got("privateMessage").get(0)), camera = data(ben.got("privateMessage").get(1));
        assertEquals(Utils.getInstance().getCurrentUser().getGallery().get(0).getSmallImageUrl(), added.getString("smallImageUrl"));
        // Picking from the gallery reuses the stored image, so the third message points at the
        // same URL as the first.
        assertEquals(added.getString("smallImageUrl"), data(ben.got("privateMessage").get(2)).getString("smallImageUrl"));
        assertEquals(5, added.getInt("timer"));
        assertEquals(5, camera.getInt("timer"));
        assertTrue(camera.getString("smallImageUrl").startsWith("files/chatPhoto-"));
        assertEquals(Utils.getInstance().getCurrentUser().getGallery().get(0).getBigImageUrl(), added.getString("bigImageUrl"));
        for (JSONObject photo : new JSONObject[] {added, camera}) {
            // Both big images are fetched from the server: a 500x700 capture comes back at
            // 500x667.
            BufferedImage sent = ImageIO.read(new URL(chat.getString(R.string.server_url) + photo.getString("bigImageUrl")));
            assertEquals("500x667", sent.getWidth() + "x" + sent.getHeight());
        }
        // Sending closes the attach panel.
        assertEquals(View.GONE, chat.findViewById(R.id.chat_attach_layout).getVisibility());

        // Ben sends the camera photo back with a 1 second timer as message type 11.
        ben.send(room, 11, "Image", camera.put("timer", 1), false);
        waitFor("his timed photo", () -> list.getAdapter().getItemCount() == 5);
        // Tapping the photo opens it full size with its big URL as the imageURL extra; the row and
        // the message are deleted once the timer ends after it is shown.
        bubble(chat, 0).findViewById(R.id.chat_imageView).performClick();
        assertEquals(camera.getString("bigImageUrl"), started(chat).intent.getStringExtra("imageURL"));
        // Ben's second echo is the timed photo, since the first is A photo?; Adam's app marks it
        // seen and then deletes it.
        waitFor("his photo gone after a second", () -> list.getAdapter().getItemCount() == 4 && ben.got("messageDelete").size() == 1
                && ben.status(ben.sent(false).get(1), 3));
    }

    @Test
    public void myLocationGoesOutAsAMapLinkAndABrokenOneOnlyShowsWhy() throws Exception {
        User me = signIn(signUp("Adam"));
        Other ben = new Other("Ben");
        int room = ben.room(me);
        // Message type 910 is a location; the first carries both coordinates as strings, the
        // second only a lat key, which the activity cannot read.
        ben.send(room, 910, "Location", new JSONObject().put("latitude", "52.5").put("longitude", "13.4"), false);
        ben.send(room, 910, "Location", new JSONObject().put("lat", "52.5"), false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ChatActivity chat = openFromChatList();
        RecyclerView list = chat.findViewById(R.id.chat_recyclerView);
        waitFor("his locations", () -> list.getAdapter().getItemCount() == 2);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.1);
        fix.setLongitude(11.6);
        fix.setTime(System.currentTimeMillis());
        // Enabling GPS and giving it a last known fix lets the location button send 48.1, 11.6
        // without waiting for an update.
        shadowOf(chat.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(chat.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        click(chat, R.id.chat_plus_btn);
        click(chat, R.id.chat_location_btn);
        waitFor("my location", () -> ben.got("privateMessage").size() == 1 && list.getAdapter().getItemCount() == 3);
        assertEquals("48.1", data(ben.got("privateMessage").get(0)).getString("latitude"));
        assertEquals(View.GONE, chat.findViewById(R.id.progress).getVisibility());
        assertEquals(View.GONE, chat.findViewById(R.id.chat_attach_layout).getVisibility());
        // Row 0 is Adam's location, row 1 Ben's broken one and row 2 his good one.
        bubble(chat, 0).findViewById(R.id.chat_imageView).performClick();
        assertEquals("http://maps.google.com/maps?q=48.1,11.6", started(chat).intent.getDataString());
        bubble(chat, 2).findViewById(R.id.chat_imageView).performClick();
        assertEquals("http://maps.google.com/maps?q=52.5,13.4", started(chat).intent.getDataString());
        bubble(chat, 1).findViewById(R.id.chat_imageView).performClick();
        // getString on a missing key throws a JSONException whose message the activity shows as a
        // toast, and it opens no map.
        assertEquals("No value for latitude", ShadowToast.getTextOfLatestToast());
        assertEquals(null, started(chat));
    }

    @Test
    public void aHeldRecordButtonSendsAVoiceMessageAndOneReceivedIsFetchedAndPlaysAgainAfterItEnds() throws Exception {
        User me = signIn(signUp("Adam"));
        Other ben = new Other("Ben");
        int room = ben.room(me);
        ben.say(room, "Say something", false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Every media file plays as 1000 ms long with no preparation delay, so two seconds of
        // idling later pass its end.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ChatActivity chat = openFromChatList();
        RecyclerView list = chat.findViewById(R.id.chat_recyclerView);
        waitFor("his message", () -> list.getAdapter().getItemCount() == 1);

        View record = chat.findViewById(R.id.chat_record_btn);
        // Pressing the record button starts recording and shows the chronometer; releasing it
        // sends the voice message and hides the chronometer.
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.chronometer).getVisibility());
        // Writes record.m4a in the music directory while the button is held, so a file exists at
        // that name when it is released.
        Files.write(new File(chat.getExternalFilesDir(Environment.DIRECTORY_MUSIC), "record.m4a").toPath(), new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(View.GONE, chat.findViewById(R.id.chronometer).getVisibility());
        waitFor("my voice message", () -> ben.got("privateMessage").size() == 1 && list.getAdapter().getItemCount() == 2);
        String mine = data(ben.got("privateMessage").get(0)).getString("audioUrl");
        assertTrue(mine.startsWith("files/audiochat-"));

        // Uploads 8 bytes as Ben and reads the server path out of the reply's data.audiochatUrl.
        String his = new JSONObject(api().uploadAudio(ben.user.getId(), me.getId(), MultipartBody.Part.createFormData("audiochat", "a.m4a",
                RequestBody.create(MediaType.parse("audio/*"), new byte[8])), ben.user.getToken()).blockingGet().string()).getJSONObject("data").getString("audiochatUrl");
        ben.send(room, 913, "Audio", new JSONObject().put("audioUrl", his), false);
        // The play image of the row shows only once the received file has been fetched.
        waitFor("his voice message, fetched", () -> list.getAdapter().getItemCount() == 3 && list.findViewHolderForAdapterPosition(0) != null
                && list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.chat_imageView).getVisibility() == View.VISIBLE);
        ImageView play = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.chat_imageView);
        // Playing shows the pause drawable; after the 1000 ms track ends the row shows play again
        // and can be started a second time.
        play.performClick();
        assertEquals(R.drawable.pause, shadowOf(play.getDrawable()).getCreatedFromResId());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ImageView again = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.chat_imageView);
        assertEquals(R.drawable.play, shadowOf(again.getDrawable()).getCreatedFromResId());
        again.performClick();
        assertEquals(R.drawable.pause, shadowOf(again.getDrawable()).getCreatedFromResId());

        // A row that showed a voice message draws the next one's image untinted.
        ben.socket.emit("typing", new JSONObject().put("roomId", "" + room).put("toUserId", me.getId()));
        waitFor("Ben typing", () -> list.getAdapter().getItemCount() == 4);
        // Binds one holder first to the voice row at position 1, then to the typing row at
        // position 0, reusing it as the list would.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, 1);
        list.getAdapter().bindViewHolder(holder, 0);
        assertNull(((ImageView) holder.itemView.findViewById(R.id.chat_imageView)).getColorFilter());
    }

    @Test
    public void aVoiceMessageWhoseFileCameLateIsFetchedWhenShownAgainAndOneThatCantPlayStaysOnPlay() throws Exception {
        User me = signIn(signUp("Adam"));
        Other ben = new Other("Ben");
        int room = ben.room(me);
        // A unique file name that the server does not have yet, so the first fetch fails.
        String name = "audiochat-late" + System.nanoTime() + ".m4a";
        ben.send(room, 913, "Audio", new JSONObject().put("audioUrl", "files/" + name), false);
        ChatActivity chat = openFromChatList();
        RecyclerView list = chat.findViewById(R.id.chat_recyclerView);
        waitFor("his voice message, fetching", () -> list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null
                && list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.download_progress).getVisibility() == View.VISIBLE);
        // Utils queues audio fetches in downloadAudioQueue; once it is empty the failed fetch is
        // over and the row is left without its file.
        List<?> fetching = MainFragmentTest.field(Utils.getInstance(), "downloadAudioQueue");
        waitFor("the fetch of a file not there yet, over", fetching::isEmpty);

        // Puts the file where the server serves files from; binding the row again through bubble
        // starts a new fetch that now succeeds.
        Files.write(new File(AppTestRule.FILES, name).toPath(), new byte[8]);
        bubble(chat, 0);
        waitFor("his voice message, fetched", () -> list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.chat_imageView).getVisibility() == View.VISIBLE);
        ImageView play = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.chat_imageView);
        // Eight zero bytes cannot be played, so the row stays on the play drawable after the tap.
        play.performClick();
        assertEquals(R.drawable.play, shadowOf(play.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theOptionsReferAUserAddHimToAGroupSetTheAlbumAndMyStatusAndOpenHisProfile() throws Exception {
        User me = signIn(signUp("Adam"));
        Other ben = new Other("Ben");
        // A unique name keeps the search below down to this one user.
        User zed = signUp("Zed" + System.nanoTime());
        int mates = new Other("Carl").group("Mates", me);
        // Adam unlocks his album for Ben first, so the options dialog offers Lock Album.
        api().unlockAlbum(me.getId(), ben.user.getId(), me.getToken()).blockingGet();
        ben.say(ben.room(me), "Hi", false);
        ChatActivity chat = openFromChatList();
        RecyclerView list = chat.findViewById(R.id.chat_recyclerView);
        waitFor("his message", () -> list.getAdapter().getItemCount() == 1);

        Dialog menu = options(chat);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.chat_option_status_layout).getVisibility());
        assertEquals("Lock Album", ((TextView) menu.findViewById(R.id.chat_option_lock_album)).getText().toString());
        // Going offline makes the server tell Ben that Adam's status is 0; the activity hides its
        // progress view when done.
        click(menu.findViewById(R.id.chat_option_status_button));
        waitFor("me offline to him", () -> ben.status(me, 0) && chat.findViewById(R.id.progress).getVisibility() == View.GONE);
        menu = options(chat);
        assertEquals("Go Online", ((TextView) menu.findViewById(R.id.chat_option_status_button)).getText().toString());
        // Clears the replies seen so far, so an earlier status 1 cannot satisfy the wait for Adam
        // going online again.
        ben.got("getStatus").clear();
        click(menu.findViewById(R.id.chat_option_status_button));
        waitFor("me online to him again", () -> ben.status(me, 1));
        click(options(chat).findViewById(R.id.chat_option_lock_album));
        waitFor("my album locked", () -> "Your album is locked".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Unlock Album", ((TextView) options(chat).findViewById(R.id.chat_option_lock_album)).getText().toString());

        // The referral option shows a user search; picking a result sends a referral of that user
        // and closes the search.
        click(options(chat).findViewById(R.id.chat_option_referral));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.search_layout).getVisibility());
        ((SearchView) chat.findViewById(R.id.searchByNameView)).setQuery(zed.getUsername(), false);
        RecyclerView found = chat.findViewById(R.id.search_recyclerView);
        waitFor("Zed found", () -> found.findViewHolderForAdapterPosition(0) != null);
        click(found.findViewHolderForAdapterPosition(0).itemView);
        assertEquals(View.GONE, chat.findViewById(R.id.search_layout).getVisibility());
        click(options(chat).findViewById(R.id.chat_option_referral));
        GridView newGuys = chat.findViewById(R.id.new_guys_grid);
        // The new guys grid is shown by the referral option too; picking its first user sends the
        // second referral.
        newGuys.performItemClick(null, 0, 0);
        waitFor("two referrals", () -> ben.got("privateMessage").size() == 2 && list.getAdapter().getItemCount() == 3);
        // The first referral carries Zed's id, and its row (position 1, the older one) reads his
        // name and an age of 18.
        assertEquals(zed.getId(), data(ben.got("privateMessage").get(0)).getInt("id"));
        assertEquals(zed.getUsername() + ", 18", text(bubble(chat, 1), R.id.chat_ref_name));

        click(options(chat).findViewById(R.id.chat_option_add_group));
        RecyclerView groups = chat.findViewById(R.id.groups_recyclerView);
        waitFor("my group", () -> groups.findViewHolderForAdapterPosition(0) != null);
        assertEquals("Mates", text(groups.findViewHolderForAdapterPosition(0).itemView, R.id.group_name_text));
        // Picking the group adds Ben to it, so the server then lists Mates as his first group.
        click(groups.findViewHolderForAdapterPosition(0).itemView);
        waitFor("Ben added", () -> "User added to group".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(mates, api().getGroups(ben.user.getId(), ben.user.getToken()).blockingGet().getData().getChatroom().get(0).getId());
        click(chat.findViewById(R.id.add_group_cancel));
        assertEquals(View.GONE, chat.findViewById(R.id.add_group_layout).getVisibility());

        click(options(chat).findViewById(R.id.chat_option_viewprofile));
        assertEquals(OtherProfileActivity.class.getName(), started(chat).intent.getComponent().getClassName());
        // Opening the profile starts OtherProfileActivity and finishes the chat.
        assertTrue(chat.isFinishing());
    }

    @Test
    public void aReviewIsApprovedFromItsBubbleAndARatingShowsItsStars() throws Exception {
        User me = signIn(signUp("Adam"));
        Other ben = new Other("Ben");
        api().leaveReview(ben.user.getId(), me.getId(), "Great guy", ben.user.getToken()).execute();
        ChatActivity chat = openFromChatList();
        RecyclerView list = chat.findViewById(R.id.chat_recyclerView);
        // The pending review from Ben shows as a row even before any message is sent in the room.
        waitFor("his review", () -> list.findViewHolderForAdapterPosition(0) != null);
        assertEquals("Great guy", text(bubble(chat, 0), R.id.commentchat_comment_text));
        assertEquals("Ben", text(bubble(chat, 0), R.id.commentchat_username_text));

        api().rateUser(ben.user.getId(), me.getId(), 4, ben.user.getToken()).execute();
        int room = ben.room(me);
        // Message type 0 carries a rating; the list then holds, newest first, the question, the
        // rating and the review.
        ben.send(room, 0, "Rating", new JSONObject().put("rating", 4), false);
        ben.say(room, "Seen my review?", false);
        waitFor("his rating and question", () -> list.getAdapter().getItemCount() == 3);
        assertEquals("Hey You just got rated!", text(bubble(chat, 1), R.id.chat_rate_text));
        assertEquals(4, ((ScaleRatingBar) bubble(chat, 1).findViewById(R.id.chat_rating_bar)).getRating(), 0);
        // Approving the review removes its row, leaving the question and the rating.
        click(list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.comment_approve_btn));
        waitFor("the review approved", () -> "Review accepted".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Seen my review?", text(bubble(chat, 0), R.id.chat_text));
        assertEquals("Hey You just got rated!", text(bubble(chat, 1), R.id.chat_rate_text));

        // Reopening the chat shows 2 rows, so the approved review does not return.
        RecyclerView again = openFromChatList().findViewById(R.id.chat_recyclerView);
        waitFor("the chat reopened", () -> again.findViewHolderForAdapterPosition(1) != null);
        assertEquals(2, again.getAdapter().getItemCount());
    }

    /** Opens the newest room of the chat list tab, as a user does. */
    static ChatActivity openFromChatList() {
        // The chat list is the tab at index 2; position 0 holds the newest room, and clicking its
        // front item starts ChatActivity, whose intent is reused to build it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.mainTabs)).getTabAt(2).select();
        RecyclerView rooms = main.findViewById(R.id.chat_list_recyclerView);
        waitFor("my room in the chat list", () -> rooms.findViewHolderForAdapterPosition(0) != null);
        rooms.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.chat_front_item).performClick();
        return Robolectric.buildActivity(ChatActivity.class, started(main).intent).setup().get();
    }

    /** Takes a photo with the camera (which writes one, or nothing), crops it and sends it with a 5 second timer. */
    static void sendFromCamera(ChatActivity chat, boolean written, boolean addToGallery) throws Exception {
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Camera");
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(chat.getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(chat.getPackageManager()).addIntentFilterForActivity(camera, capture);
        click(chat, R.id.chat_plus_btn);
        click(chat, R.id.chat_camera_btn);
        Intent photo = started(chat).intent;
        // The activity names the file the camera must write in EXTRA_OUTPUT; a 500x700 photo is
        // written to the pictures directory under its last path segment, or nothing when written
        // is false.
        Uri output = photo.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (written) writePhoto(new File(chat.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment()), 500, 700);
        // The camera returns RESULT_OK with no data, as cameras that write to EXTRA_OUTPUT do.
        shadowOf(chat).receiveResult(photo, Activity.RESULT_OK, null);
        // When nothing was written, the activity is expected to show its toast and start no crop
        // screen, so answer would fail here; the test calling with written false relies on the
        // toast first.
        answer(chat, CropImageActivity.class, crop -> crop.findViewById(R.id.crop_done_button).performClick());
        answer(chat, ChatGallerySendPhotoActivity.class, send -> {
            ((NumberPicker) send.findViewById(R.id.send_photo_timer)).setValue(5);
            ((CheckBox) send.findViewById(R.id.send_photo_add_gallery)).setChecked(addToGallery);
            send.findViewById(R.id.send_photo_button).performClick();
        });
        // The send ends when the upload has finished and the progress view is hidden again.
        waitFor("the upload", () -> chat.findViewById(R.id.progress).getVisibility() == View.GONE);
    }

    /** Opens the screen the caller started for a result, lets the user act on it and returns its result. */
    static <T extends Activity> void answer(Activity caller, Class<T> type, Consumer<T> act) {
        // Fails unless the last screen the caller started is of the expected class.
        ShadowActivity.IntentForResult started = started(caller);
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, started.intent).setup().get();
        act.accept(screen);
        // The screen must finish on its own after act; its result code and intent are then handed
        // back to the caller's onActivityResult.
        waitFor(type.getSimpleName() + " done", screen::isFinishing);
        shadowOf(caller).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** The data a message carries. */
    static JSONObject data(JSONObject message) throws Exception {
        // messageContent is a JSON string whose data field is itself a JSON string, as send builds
        // it, so both are parsed in turn.
        return new JSONObject(new JSONObject(message.getString("messageContent")).getString("data"));
    }

    /** The screen the activity started last, permission requests aside (Robolectric keeps the starts of all screens in one list). */
    static ShadowActivity.IntentForResult started(Activity activity) {
        // Drains every queued start and keeps the last one that is not a permission request;
        // returns null when there is none, and a later call sees only newer starts.
        ShadowActivity.IntentForResult next, last = null;
        while ((next = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(next.intent.getAction())) last = next;
        }
        return last;
    }

    /** Clicks a view of the screen (ButterKnife lets one click through at a time). */
    static void click(Activity screen, int id) {
        click(screen.findViewById(id));
    }

    static void click(View view) {
        view.performClick();
        // Runs everything posted to the main looper by the click, so the next step sees its
        // effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the chat's options. */
    static Dialog options(ChatActivity chat) {
        // The dialog is looked up by a view only it holds, the media history option.
        click(chat, R.id.chat_options_button);
        return dialogWith(R.id.chat_option_media_history);
    }

    /** Types a message and sends it. */
    static void type(ChatActivity chat, String text) {
        ((TextView) chat.findViewById(R.id.chat_type_text)).setText(text);
        chat.findViewById(R.id.chat_send_btn).performClick();
        // Idling runs the send's posted work before the caller waits on its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The other side of a conversation: a plain socket.io client keeping what it gets, by event. */
    class Other {
        final User user;
        final Socket socket;
        /**
         * Written by socket.io callbacks on the client's own threads while the test thread reads,
         * hence a concurrent map of copy-on-write lists.
         */
        private final Map<String, List<JSONObject>> got = new ConcurrentHashMap<>();
        /**
         * Message ids start from the clock and grow by one per send, so each message of a run gets
         * a new id.
         */
        private long nextId = System.currentTimeMillis();

        Other(String name) throws Exception {
            user = signUp(name);
            socket = connectAs(user);
            // Registered so disconnectOthers closes this socket after the test.
            others.add(socket);
            for (String event : new String[] {"initializeUnavailableIdsList", "privateMessage", "privateMessageSent", "groupChatMessage",
                    "groupChatMessageSent", "messageStatusUpdate", "typing", "typingStopped", "getStatus", "messageDelete"}) {
                socket.on(event, args -> got(event).add((JSONObject) args[0]));
            }
            // The server's first event to a logged-in client is taken as the sign that this user
            // is connected.
            waitFor(name + " logged in", () -> !got("initializeUnavailableIdsList").isEmpty());
        }

        List<JSONObject> got(String event) {
            // Creates the list on first use, so a wait on an event not yet received reads an empty
            // list instead of null.
            return got.computeIfAbsent(event, e -> new CopyOnWriteArrayList<>());
        }

        /**
         * The server's echoes of his own messages, private or group.
         */
        List<JSONObject> sent(boolean group) {
            return got(group ? "groupChatMessageSent" : "privateMessageSent");
        }

        /** Our one-to-one room, as his app makes it. */
        int room(User with) {
            return ChatFragmentTest.room(user, false, "", with);
        }

        /** A group of his with these users, as his app makes it. */
        int group(String name, User... with) {
            return ChatFragmentTest.room(user, true, name, with);
        }

        /** Deletes a message of the room, then waits until the server has done it. */
        void delete(int room, JSONObject message) throws Exception {
            socket.emit("messageDelete", new JSONObject().put("roomId", room).put("messageId", message.getLong("id")));
            // Counts the getStatus replies about himself, asks for one more and waits for it; that
            // reply is taken as the sign that the server has handled the delete emitted before it.
            long before = got("getStatus").stream().filter(u -> u.optInt("userId") == user.getId()).count();
            socket.emit("getStatus", new JSONObject().put("userId", user.getId()));
            waitFor("the server after the delete", () -> got("getStatus").stream().filter(u -> u.optInt("userId") == user.getId()).count() > before);
        }

        /** Whether the server told him that the user has that status. */
        boolean status(User other, int status) {
            // Any reply received so far counts, including older ones, so callers clear the list
            // when an earlier status could match.
            return got("getStatus").stream().anyMatch(u -> u.optInt("userId") == other.getId() && u.optInt("status") == status);
        }

        /** Whether the server told him that his message reached that status. */
        boolean status(JSONObject message, int status) {
            // True when any delivery update for that message id carries that status.
            return got("messageStatusUpdate").stream().anyMatch(u -> u.optLong("messageId") == message.optLong("id") && u.optInt("deliveryStatus") == status);
        }

        void say(int room, String text, boolean group) throws Exception {
            // Message type 10 is plain text.
            send(room, 10, text, null, group);
        }

        /** Sends a message as the app does and waits for the server's echo. */
        void send(int room, int type, String text, JSONObject data, boolean group) throws Exception {
            int before = sent(group).size();
            // The content carries text and time, plus data as a JSON string when given, and is
            // sent as a string inside the message.
            JSONObject content = new JSONObject().put("text", text).put("time", Utils.getInstance().getNowFormattedTime());
            if (data != null) content.put("data", data.toString());
            socket.emit(group ? "groupChatMessage" : "privateMessage", new JSONObject().put("roomId", room).put("id", nextId++)
                    .put("messageType", type).put("messageContent", content.toString()));
            // Waits for the server's echo, which only comes once it has stored the message.
            waitFor(text + " stored", () -> sent(group).size() > before);
        }
    }

    /** The row at an adapter position as ChatAdapter binds it. */
    static View bubble(ChatActivity chat, int position) {
        RecyclerView list = chat.findViewById(R.id.chat_recyclerView);
        // Creates a fresh holder with view type 0 whatever the row's real type and binds it, so
        // any position can be read even when not laid out on screen.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    static String text(View view, int id) {
        // Fails with a ClassCastException when the id is not a TextView.
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
