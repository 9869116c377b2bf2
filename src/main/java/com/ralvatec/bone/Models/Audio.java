package com.ralvatec.bone.Models;

/**
 * The data of a voice chat message: {"audioUrl": path of the uploaded file}.
 */
public class Audio {

    private String audioUrl;

    public Audio(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getAudioUrl() {
        return audioUrl;
    }
}
