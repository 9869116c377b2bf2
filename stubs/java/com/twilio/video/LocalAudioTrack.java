// Stand-in for Twilio Video's com.twilio.video.LocalAudioTrack: the microphone's on/off state; no sound is recorded.
package com.twilio.video;

import android.content.Context;

public class LocalAudioTrack {

    private boolean enabled;

    private LocalAudioTrack(boolean enabled) {
        this.enabled = enabled;
    }

    public static LocalAudioTrack create(Context context, boolean enabled) {
        return new LocalAudioTrack(enabled);
    }

    public void enable(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void release() {
        enabled = false;
    }
}
