// Stand-in for PinLockView's listener (com.andrognito.pinlockview.PinLockListener).
package com.andrognito.pinlockview;

public interface PinLockListener {

    /**
     * The PIN reached its full length.
     */
    void onComplete(String pin);

    /**
     * The library's "last digit deleted"; the app does nothing on it, so the stand-in never calls it.
     */
    void onEmpty();

    /**
     * A digit was typed or deleted and the PIN is not complete.
     */
    void onPinChange(int pinLength, String intermediatePin);
}
