/*
 * Lets the user choose a six-digit passcode and saves it in the app's private preferences under
 * kPasscode. Opening the screen deletes any stored passcode at once. The save button appears when
 * onComplete delivers a full entry and hides on each onPinChange.
 */
package com.ralvatec.bone.Activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andrognito.pinlockview.IndicatorDots;
import com.andrognito.pinlockview.PinLockListener;
import com.andrognito.pinlockview.PinLockView;
import com.ralvatec.bone.R;
import com.ralvatec.bone.Utils.BoneConstants;

public class SetPasscodeActivity extends AppCompatActivity implements PinLockListener {

    @BindView(R.id.set_pin_lock_view) PinLockView mPinLockView;
    @BindView(R.id.set_indicator_dots) IndicatorDots mIndicatorDots;
    @BindView(R.id.set_pincode_btn) Button set_pincode_button;

    private String mPasscode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_passcode);

        ButterKnife.bind(this);

        mPinLockView.attachIndicatorDots(mIndicatorDots);
        mPinLockView.setPinLockListener(this);
        // Sets the length at which onComplete fires, so a saved passcode has six digits.
        mPinLockView.setPinLength(6);

        set_pincode_button.setVisibility(View.INVISIBLE);

        // Clear the stored passcode until a new one is confirmed
        SharedPreferences preferences = getSharedPreferences(BoneConstants.PREFERENCE_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(BoneConstants.kPasscode);
        // commit writes synchronously, so the old passcode is gone before the user types anything.
        editor.commit();
    }

    @OnClick(R.id.set_pincode_btn)
    public void setCodeClick() {
        SharedPreferences preferences = getSharedPreferences(BoneConstants.PREFERENCE_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Saves the last value that onComplete delivered.
        editor.putString(BoneConstants.kPasscode, mPasscode);
        editor.commit();

        finish();
    }

    @Override
    public void onComplete(String s) {
        set_pincode_button.setVisibility(View.VISIBLE);
        mPasscode = s;
    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onPinChange(int i, String s) {
        // Hides the button as the entry changes, so only a completed entry can be saved.
        set_pincode_button.setVisibility(View.INVISIBLE);
    }
}
