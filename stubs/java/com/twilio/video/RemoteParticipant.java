// Stand-in for Twilio Video's com.twilio.video.RemoteParticipant: another participant of a room in this process.
package com.twilio.video;

import java.util.List;

public class RemoteParticipant {

    private final String identity;
    private final List<RemoteVideoTrackPublication> videoTracks;

    RemoteParticipant(String identity, List<RemoteVideoTrackPublication> videoTracks) {
        this.identity = identity;
        this.videoTracks = videoTracks;
    }

    public String getIdentity() {
        return identity;
    }

    public List<RemoteVideoTrackPublication> getRemoteVideoTracks() {
        return videoTracks;
    }
}
