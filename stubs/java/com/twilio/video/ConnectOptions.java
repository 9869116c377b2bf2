// Stand-in for Twilio Video's com.twilio.video.ConnectOptions: which room to join with which tracks.
package com.twilio.video;

import java.util.ArrayList;
import java.util.List;

public class ConnectOptions {

    final String roomName;
    final List<LocalVideoTrack> videoTracks;

    private ConnectOptions(Builder builder) {
        roomName = builder.roomName;
        videoTracks = builder.videoTracks;
    }

    public static class Builder {

        private String roomName;
        private List<LocalVideoTrack> videoTracks = new ArrayList<>();

        /**
         * Accepted; the stand-in checks no token.
         */
        public Builder(String accessToken) {
        }

        public Builder roomName(String roomName) {
            this.roomName = roomName;
            return this;
        }

        /**
         * Accepted; no sound is carried.
         */
        public Builder audioTracks(List<LocalAudioTrack> audioTracks) {
            return this;
        }

        public Builder videoTracks(List<LocalVideoTrack> videoTracks) {
            this.videoTracks = videoTracks;
            return this;
        }

        public ConnectOptions build() {
            return new ConnectOptions(this);
        }
    }
}
