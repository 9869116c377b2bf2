// Stand-in for Twilio Video's com.twilio.video.ConnectOptions: who joins which room with which tracks.
package com.twilio.video;

import java.util.ArrayList;
import java.util.List;

public class ConnectOptions {

    final String identity;
    final String roomName;
    final List<LocalVideoTrack> videoTracks;

    private ConnectOptions(Builder builder) {
        identity = builder.identity;
        roomName = builder.roomName;
        videoTracks = builder.videoTracks;
    }

    public static class Builder {

        private final String identity;
        private String roomName;
        private List<LocalVideoTrack> videoTracks = new ArrayList<>();

        /**
         * The stand-in checks no token: the string given is the participant's identity as the
         * others see it.
         */
        public Builder(String accessToken) {
            identity = accessToken;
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
