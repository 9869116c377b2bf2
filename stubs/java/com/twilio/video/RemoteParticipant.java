// Stand-in for Twilio Video's com.twilio.video.RemoteParticipant: another participant of a room in this process.
package com.twilio.video;

import java.util.List;

public class RemoteParticipant {

    private final List<RemoteVideoTrackPublication> videoTracks;

    RemoteParticipant(List<RemoteVideoTrackPublication> videoTracks) {
        this.videoTracks = videoTracks;
    }

    public List<RemoteVideoTrackPublication> getRemoteVideoTracks() {
        return videoTracks;
    }
}
