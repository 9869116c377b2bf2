/*
 * Runs a six-digit PinLockView with indicator dots. Each time six digits are entered, it compares
 * them with the passcode in the app's shared preferences: a match finishes the screen, and a miss
 * shows a toast and clears the entry for another try.
 */
package com.ralvatec.bone.Activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.andrognito.pinlockview.PinLockListener;
import com.andrognito.pinlockview.PinLockView;
import com.ralvatec.bone.R;
import com.ralvatec.bone.Utils.BoneConstants;
import com.ralvatec.bone.Utils.Utils;

/**
 * Asks for the six-digit passcode that SetPasscodeActivity saved. Only the right one returns
 * RESULT_OK; leaving the screen returns RESULT_CANCELED.
 */
public class CheckPasscodeActivity extends AppCompatActivity implements PinLockListener {

    private PinLockView mPinLockView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_passcode);

        mPinLockView = findViewById(R.id.check_pin_lock_view);
        mPinLockView.attachIndicatorDots(findViewById(R.id.check_indicator_dots));
        mPinLockView.setPinLockListener(this);
        // onComplete fires once six digits are entered.
        mPinLockView.setPinLength(6);
    }

    @Override
    public void onComplete(String pin) {
        // With no passcode saved, getString returns null and pin.equals(null) is false, so every
        // entry is rejected.
        String passcode = getSharedPreferences(BoneConstants.PREFERENCE_NAME, MODE_PRIVATE).getString(BoneConstants.kPasscode, null);
        if (pin.equals(passcode)) {
            setResult(RESULT_OK);
            finish();
        } else {
            Utils.getInstance().showToast(this, getString(R.string.msg_wrong_passcode));
            // Clears the entered digits so the next try starts empty.
            mPinLockView.resetPinLockView();
        }
    }

    /**
     * Left empty because only the completed pin matters here.
     */
    @Override
    public void onEmpty() {
    }

    @Override
    public void onPinChange(int pinLength, String intermediatePin) {
    }
}
