// Stand-in for Twilio Video's com.twilio.video.RemoteVideoTrack: another participant's video track, seen through the in-process room.
package com.twilio.video;

public class RemoteVideoTrack {

    private final LocalVideoTrack source;

    RemoteVideoTrack(LocalVideoTrack source) {
        this.source = source;
    }

    /**
     * The view follows the other participant's track: which camera, or video off.
     */
    public void addRenderer(VideoView view) {
        source.addRenderer(view);
    }
}
