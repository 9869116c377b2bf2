package com.ralvatec.bone.API;

/**
 * {"success", "message"}: the common part of every response.
 */
public class API_Response {
    private boolean success;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
