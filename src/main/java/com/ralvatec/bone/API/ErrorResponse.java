package com.ralvatec.bone.API;

/**
 * The body of a non-2xx response: {"message"}.
 */
public class ErrorResponse {
    private String message;

    public String getMessage() {
        return message;
    }
}
