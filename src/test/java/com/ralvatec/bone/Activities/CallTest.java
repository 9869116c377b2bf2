/*
 * Robolectric tests of video calling between the signed-in user and a second user, who is driven
 * through a raw socket and the Twilio Video SDK. The first test rings from the chat screen and has
 * the callee join the room named in the ring. It works the mic, camera and switch buttons, hangs
 * up, then rings again and rejects that call over the socket. The second test plays the caller: it
 * sends videoCall to the signed-in user, rejects the first prompt, answers the second and checks
 * that the call screen joins the caller's room. Participants records who joins and leaves a room.
 */
package com.ralvatec.bone.Activities;

import static com.ralvatec.bone.AppTestRule.connectAs;
import static com.ralvatec.bone.AppTestRule.nextStarted;
import static com.ralvatec.bone.AppTestRule.signIn;
import static com.ralvatec.bone.AppTestRule.signUp;
import static com.ralvatec.bone.AppTestRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ralvatec.bone.Activities.chat.ChatActivity;
import com.ralvatec.bone.AppTestRule;
import com.ralvatec.bone.Models.User;
import com.ralvatec.bone.R;
import com.twilio.video.CameraCapturer;
import com.twilio.video.ConnectOptions;
import com.twilio.video.LocalVideoTrack;
import com.twilio.video.RemoteParticipant;
import com.twilio.video.Room;
import com.twilio.video.TwilioException;
import com.twilio.video.Video;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.socket.client.Socket;

@RunWith(RobolectricTestRunner.class)
public class CallTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void aCallFromTheChatRingsTheOtherUserWhoAnswersOrRejects() throws Exception {
        User me = signIn(signUp("Caller"));
        User other = signUp("Callee");
        Socket otherSocket = connectAs(other);
        // Socket events arrive off the test thread, so the lists are copy-on-write and are only
        // polled through waitFor.
        List<JSONObject> calls = new CopyOnWriteArrayList<>();
        otherSocket.on("videoCall", args -> calls.add((JSONObject) args[0]));
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("userId", other.getId())).setup().get();
        // Waits until the chat has loaded the other user's name before the call button is used.
        waitFor("the other user in the chat", () -> "Callee".contentEquals(((TextView) chat.findViewById(R.id.chat_user_name_text)).getText()));

        TwilioCallActivity call = startCall(chat);
        waitFor("the ring", () -> calls.size() == 1);
        assertEquals(me.getId(), calls.get(0).getInt("fromId"));
        assertEquals("Caller", calls.get(0).getString("fromUsername"));
        // The other user answers: his call screen joins the room he was rung for.
        Participants otherSide = new Participants();
        // The callee joins with his own token and the room name taken from the first ring;
        // otherSide later records the caller leaving.
        Video.connect(RuntimeEnvironment.getApplication(), new ConnectOptions.Builder(other.getToken())
                .roomName(calls.get(0).getString("room"))
                .videoTracks(Collections.singletonList(LocalVideoTrack.create(RuntimeEnvironment.getApplication(), true,
                        new CameraCapturer(RuntimeEnvironment.getApplication(), CameraCapturer.CameraSource.FRONT_CAMERA))))
                .build(), otherSide);
        waitFor("the answer", () -> "Connected".contentEquals(text(call, R.id.video_status_textview)));
        // The video views are read as TextViews whose text names the track shown: "front camera"
        // at the start, "video off" while the camera is off, and "back camera" after the switch.
        assertEquals("front camera", text(call, R.id.primary_video_view));

        click(call, R.id.mic_btn);
        // Muting dims the mic button to half alpha; the delta of 0 demands exactly 0.5.
        assertEquals(0.5f, call.findViewById(R.id.mic_btn).getAlpha(), 0f);
        click(call, R.id.video_cam_btn);
        assertEquals("video off", text(call, R.id.thumbnail_video_view));
        // Video is turned back on before the switch, so the thumbnail shows a camera again instead
        // of "video off".
        click(call, R.id.video_cam_btn);
        click(call, R.id.switch_camera_btn);
        assertEquals("back camera", text(call, R.id.thumbnail_video_view));
        click(call, R.id.disconnect_btn);
        assertTrue(call.isFinishing());
        // The hang-up must reach the room itself: the callee's listener sees exactly one
        // participant leave.
        waitFor("the other side to hear the hang-up", () -> otherSide.left.size() == 1);

        TwilioCallActivity rejected = startCall(chat);
        waitFor("the second ring", () -> calls.size() == 2);
        // Rejects with the room of the second ring, calls.get(1). The caller's screen must then
        // finish and show the "Call rejected" toast.
        otherSocket.emit("rejectCall", new JSONObject().put("toId", me.getId()).put("room", calls.get(1).getString("room")));
        waitFor("the reject to end the call", rejected::isFinishing);
        assertEquals("Call rejected", ShadowToast.getTextOfLatestToast());
        otherSocket.disconnect();
    }

    @Test
    public void anIncomingCallIsRejectedOrAnsweredIntoTheCallersRoom() throws Exception {
        User me = signIn(signUp("Callee"));
        User caller = signUp("Caller");
        Socket callerSocket = connectAs(caller);
        List<JSONObject> rejects = new CopyOnWriteArrayList<>();
        List<Integer> meOnline = new CopyOnWriteArrayList<>();
        callerSocket.on("rejectCall", args -> rejects.add((JSONObject) args[0]));
        callerSocket.on("getStatus", args -> meOnline.add(((JSONObject) args[0]).optInt("userId")));
        Robolectric.buildActivity(MainActivity.class).setup();
        // The ring is sent only after the caller has seen my status, so my socket is already
        // logged in when it arrives.
        waitFor("my login over the socket", () -> meOnline.contains(me.getId()));
        // The room name is "call" plus the caller's id; the caller joins that same room below, and
        // the answered call must land in it.
        JSONObject ring = new JSONObject().put("fromId", caller.getId()).put("fromUsername", "Caller").put("fromSmallImage", "")
                .put("toId", me.getId()).put("callType", 2).put("room", "call" + caller.getId());

        callerSocket.emit("videoCall", ring);
        CallAlertActivity alert = Robolectric.buildActivity(CallAlertActivity.class, nextStarted(CallAlertActivity.class)).setup().get();
        assertEquals("Caller", text(alert, R.id.call_user_name));
        click(alert, R.id.call_reject_btn);
        assertTrue(alert.isFinishing());
        waitFor("the reject at the caller", () -> rejects.size() == 1);
        assertEquals(me.getId(), rejects.get(0).getInt("fromId"));

        // The caller is already in the room before the second ring, so answering adds exactly one
        // participant, and callerSide counts it.
        Participants callerSide = new Participants();
        Video.connect(RuntimeEnvironment.getApplication(), new ConnectOptions.Builder(caller.getToken()).roomName("call" + caller.getId()).build(), callerSide);
        callerSocket.emit("videoCall", ring);
        CallAlertActivity answered = Robolectric.buildActivity(CallAlertActivity.class, nextStarted(CallAlertActivity.class)).setup().get();
        click(answered, R.id.call_answer_btn);
        assertTrue(answered.isFinishing());
        TwilioCallActivity call = Robolectric.buildActivity(TwilioCallActivity.class, nextStarted(TwilioCallActivity.class)).setup().get();
        waitFor("me in the caller's room", () -> callerSide.joined.size() == 1);
        assertEquals("Connected", text(call, R.id.video_status_textview));
        callerSocket.disconnect();
    }

    @Test
    public void aCallPromptOpenedWithoutACallCloses() {
        // Without a ring in its Intent the prompt finishes at once.
        assertTrue(Robolectric.buildActivity(CallAlertActivity.class).setup().get().isFinishing());
    }

    /**
     * Taps the chat's call button and checks that the started Intent has isCalling set. It then
     * builds the call screen from that same Intent.
     */
    private static TwilioCallActivity startCall(ChatActivity chat) {
        click(chat, R.id.chat_voicecall_btn);
        Intent intent = shadowOf(chat).getNextStartedActivity();
        assertTrue(intent.getBooleanExtra("isCalling", false));
        return Robolectric.buildActivity(TwilioCallActivity.class, intent).setup().get();
    }

    /**
     * Idles the main looper after the click so that any work the click posts has run before the
     * next assertion.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The other side's call screen, as far as the room tells it who joins and leaves. */
    private static class Participants implements Room.Listener {
        /**
         * Only joins and leaves are recorded; the connect and disconnect callbacks are left empty
         * on purpose.
         */
        final List<RemoteParticipant> joined = new CopyOnWriteArrayList<>(), left = new CopyOnWriteArrayList<>();

        public void onConnected(Room room) { }
        public void onConnectFailure(Room room, TwilioException e) { }
        public void onDisconnected(Room room, TwilioException e) { }
        public void onParticipantConnected(Room room, RemoteParticipant participant) {
            joined.add(participant);
        }
        public void onParticipantDisconnected(Room room, RemoteParticipant participant) {
            left.add(participant);
        }
    }
}
