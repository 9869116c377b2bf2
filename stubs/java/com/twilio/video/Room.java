// Stand-in for Twilio Video's com.twilio.video.Room: a room joined through the in-process Video stand-in.
package com.twilio.video;

import java.util.ArrayList;
import java.util.List;

public class Room {

    public interface Listener {
        void onConnected(Room room);

        void onConnectFailure(Room room, TwilioException e);

        void onDisconnected(Room room, TwilioException e);

        void onParticipantConnected(Room room, RemoteParticipant participant);

        void onParticipantDisconnected(Room room, RemoteParticipant participant);
    }

    final ConnectOptions options;
    final Listener listener;
    boolean connected;
    boolean left;

    Room(ConnectOptions options, Listener listener) {
        this.options = options;
        this.listener = listener;
    }

    /**
     * The others connected to a room of this name.
     */
    public List<RemoteParticipant> getRemoteParticipants() {
        return Video.othersIn(this);
    }

    /**
     * The others hear that this participant left.
     */
    public void disconnect() {
        Video.leave(this);
    }

    RemoteParticipant asParticipant() {
        List<RemoteVideoTrackPublication> videos = new ArrayList<>();
        for (LocalVideoTrack track : options.videoTracks) {
            videos.add(new RemoteVideoTrackPublication(new RemoteVideoTrack(track)));
        }
        return new RemoteParticipant(videos);
    }
}
