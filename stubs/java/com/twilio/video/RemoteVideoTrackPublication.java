// Stand-in for Twilio Video's com.twilio.video.RemoteVideoTrackPublication: a video track another participant publishes.
package com.twilio.video;

public class RemoteVideoTrackPublication {

    private final RemoteVideoTrack track;

    RemoteVideoTrackPublication(RemoteVideoTrack track) {
        this.track = track;
    }

    public RemoteVideoTrack getRemoteVideoTrack() {
        return track;
    }
}
