// Stand-in for Twilio Video's com.twilio.video.LocalVideoTrack: a camera track without frames; its views name the camera or say the video is off.
package com.twilio.video;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LocalVideoTrack {

    private final CameraCapturer capturer;
    private final List<VideoView> renderers = new ArrayList<>();
    private boolean enabled;

    private LocalVideoTrack(boolean enabled, CameraCapturer capturer) {
        this.enabled = enabled;
        this.capturer = capturer;
        capturer.track = this;
    }

    public static LocalVideoTrack create(Context context, boolean enabled, CameraCapturer capturer) {
        return new LocalVideoTrack(enabled, capturer);
    }

    public void addRenderer(VideoView view) {
        renderers.add(view);
        showOnRenderers();
    }

    public void enable(boolean enabled) {
        this.enabled = enabled;
        showOnRenderers();
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Its views go blank and hear nothing more.
     */
    public void release() {
        enabled = false;
        showOnRenderers();
        renderers.clear();
    }

    void showOnRenderers() {
        String text = !enabled ? "video off"
                : capturer.source == CameraCapturer.CameraSource.FRONT_CAMERA ? "front camera" : "back camera";
        for (VideoView view : renderers) {
            view.setText(text);
        }
    }
}
