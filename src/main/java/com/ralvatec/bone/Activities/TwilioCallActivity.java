/*
 * Runs a one-to-one video call through the Twilio Video SDK. onCreate creates local audio and
 * front-camera video tracks, shows the local video in the thumbnail and connects to the room named
 * in the intent using the current user's token. As the caller it also listens for a rejection
 * broadcast and sends a call request over the socket. The activity is the room listener: remote
 * video goes to the primary view, and a connect failure, a disconnect or the other participant
 * leaving all finish it. onDestroy unregisters the receiver, disconnects any room still held and
 * releases both tracks.
 */
package com.ralvatec.bone.Activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvatec.bone.API.SocketIOManager;
import com.ralvatec.bone.R;
import com.ralvatec.bone.Utils.BoneConstants;
import com.ralvatec.bone.Utils.Utils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.twilio.video.CameraCapturer;
import com.twilio.video.ConnectOptions;
import com.twilio.video.LocalAudioTrack;
import com.twilio.video.LocalVideoTrack;
import com.twilio.video.RemoteParticipant;
import com.twilio.video.RemoteVideoTrackPublication;
import com.twilio.video.Room;
import com.twilio.video.TwilioException;
import com.twilio.video.Video;
import com.twilio.video.VideoView;

import java.util.Collections;

/**
 * Video call in the room named by the "roomName" extra. With "isCalling" it rings "withUserId"
 * over the socket and ends when that user rejects (BROADCAST_CALL_REJECTED). The call also ends
 * on hang-up, when the other side leaves, or when the room disconnects.
 */
public class TwilioCallActivity extends AppCompatActivity implements Room.Listener {

    @BindView(R.id.primary_video_view)
    VideoView primaryVideoView;

    @BindView(R.id.thumbnail_video_view)
    VideoView thumbnailVideoView;

    @BindView(R.id.video_status_textview)
    TextView videoStatusTextView;

    @BindView(R.id.switch_camera_btn)
    FloatingActionButton switch_camera_button;

    @BindView(R.id.video_cam_btn)
    FloatingActionButton video_cam_button;

    @BindView(R.id.mic_btn)
    FloatingActionButton mic_button;

    private Room room;
    private CameraCapturer cameraCapturer;
    private LocalAudioTrack localAudioTrack;
    private LocalVideoTrack localVideoTrack;

    /**
     * Registered only on the calling side. A rejection shows a toast and finishes, and onDestroy
     * then disconnects the room.
     */
    private BroadcastReceiver mCallRejectedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Utils.getInstance().showToast(TwilioCallActivity.this, getString(R.string.call_rejected));
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_twilio_call);
        ButterKnife.bind(this);

        String roomName = getIntent().getStringExtra("roomName");
        // Created enabled, so the microphone is live from the start; the mic button toggles it.
        localAudioTrack = LocalAudioTrack.create(this, true);
        cameraCapturer = new CameraCapturer(this, CameraCapturer.CameraSource.FRONT_CAMERA);
        localVideoTrack = LocalVideoTrack.create(this, true, cameraCapturer);
        // The user's own camera is drawn in the small view while the call connects and during it.
        localVideoTrack.addRenderer(thumbnailVideoView);

        // The service token would come from the server; the stand-in service takes the user's.
        ConnectOptions options = new ConnectOptions.Builder(Utils.getInstance().getCurrentUser().getToken())
                .roomName(roomName)
                .audioTracks(Collections.singletonList(localAudioTrack))
                .videoTracks(Collections.singletonList(localVideoTrack))
                .build();
        // Connecting is asynchronous: the result arrives later in onConnected or onConnectFailure,
        // and the status text shows connecting in the meantime.
        room = Video.connect(this, options, this);
        videoStatusTextView.setText(R.string.call_connecting);

        // Only the caller rings the other user; without the flag the same room is joined silently.
        // withUserId falls back to 0 when absent.
        if (getIntent().getBooleanExtra("isCalling", false)) {
            LocalBroadcastManager.getInstance(this).registerReceiver(mCallRejectedReceiver, new IntentFilter(BoneConstants.BROADCAST_CALL_REJECTED));
            // The room name travels with the call request so the other side can join the same
            // room.
            SocketIOManager.getInstance(getApplicationContext()).emitCallUser(getIntent().getIntExtra("withUserId", 0), roomName);
            // For the caller, this replaces the connecting text set just above.
            videoStatusTextView.setText(R.string.call_calling);
        }
    }

    @Override
    protected void onDestroy() {
        // Runs on both sides; LocalBroadcastManager ignores a receiver it does not hold, so this
        // is harmless when nothing was registered.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mCallRejectedReceiver);
        // room is null once onDisconnected has run, so an already closed room is not disconnected
        // again.
        if (room != null) room.disconnect();
        // Every exit path ends in finish and then here, so the tracks are released once per call.
        localAudioTrack.release();
        localVideoTrack.release();
        super.onDestroy();
    }

    private void showParticipant(RemoteParticipant participant) {
        videoStatusTextView.setText(R.string.call_connected);
        // Only video tracks already subscribed can be drawn; a publication whose track is still
        // null is skipped here.
        for (RemoteVideoTrackPublication publication : participant.getRemoteVideoTracks()) {
            if (publication.getRemoteVideoTrack() != null)
                publication.getRemoteVideoTrack().addRenderer(primaryVideoView);
        }
    }

    @OnClick(R.id.switch_camera_btn)
    public void switchCameraButtonClick() {
        // Switches between front and back camera on the same capturer, so the local video track
        // keeps running.
        cameraCapturer.switchCamera();
    }

    @OnClick(R.id.video_cam_btn)
    public void videoCamClick() {
        localVideoTrack.enable(!localVideoTrack.isEnabled());
        // The button is fully opaque while the camera is on and half transparent while it is off.
        video_cam_button.setAlpha(localVideoTrack.isEnabled() ? 1f : 0.5f);
    }

    @OnClick(R.id.mic_btn)
    public void micButtonClick() {
        localAudioTrack.enable(!localAudioTrack.isEnabled());
        // Same toggle for the microphone, with the same opacity rule on its button.
        mic_button.setAlpha(localAudioTrack.isEnabled() ? 1f : 0.5f);
    }

    @OnClick(R.id.disconnect_btn)
    public void disconnectClick() {
        // finish is called at once instead of waiting for onDisconnected.
        if (room != null) room.disconnect();
        finish();
    }

    @Override
    public void onConnected(Room room) {
        // Draws participants already in the room when the connection completes; later arrivals
        // come through onParticipantConnected.
        for (RemoteParticipant participant : room.getRemoteParticipants()) showParticipant(participant);
    }

    @Override
    public void onConnectFailure(Room room, TwilioException e) {
        Utils.getInstance().showToast(this, e.getMessage());
        finish();
    }

    @Override
    public void onDisconnected(Room room, TwilioException e) {
        // Cleared so onDestroy does not disconnect a room that is already closed.
        this.room = null;
        finish();
    }

    @Override
    public void onParticipantConnected(Room room, RemoteParticipant participant) {
        showParticipant(participant);
    }

    @Override
    public void onParticipantDisconnected(Room room, RemoteParticipant participant) {
        // Any participant leaving ends the call, since the room is treated as one-to-one.
        finish();
    }
}
