// Stand-in for Twilio Video's com.twilio.video.CameraCapturer: which camera a video track would use; no camera is opened.
package com.twilio.video;

import android.content.Context;

public class CameraCapturer {

    public enum CameraSource {
        FRONT_CAMERA, BACK_CAMERA
    }

    CameraSource source;
    LocalVideoTrack track;

    public CameraCapturer(Context context, CameraSource source) {
        this.source = source;
    }

    /**
     * Front to back or back to front; views showing its track say which.
     */
    public void switchCamera() {
        source = source == CameraSource.FRONT_CAMERA ? CameraSource.BACK_CAMERA : CameraSource.FRONT_CAMERA;
        if (track != null) {
            track.showOnRenderers();
        }
    }
}
