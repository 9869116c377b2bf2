// Stand-in for Twilio Video's com.twilio.video.TwilioException: why a room failed.
package com.twilio.video;

public class TwilioException extends Exception {

    public TwilioException(String message) {
        super(message);
    }
}
