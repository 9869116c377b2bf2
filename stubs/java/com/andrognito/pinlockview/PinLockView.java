// Stand-in for PinLockView (com.andrognito.pinlockview): a keypad of real buttons 1-9, 0 and delete that builds a PIN.
package com.andrognito.pinlockview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class PinLockView extends LinearLayout {

    private static final String DELETE = "\u232B";

    private int pinLength = 4;
    private String pin = "";
    private PinLockListener listener;
    private IndicatorDots indicatorDots;

    public PinLockView(Context context, AttributeSet attrs) {
        // Any XML attributes, such as the PIN length or keypad colours and sizes, go only to
        // LinearLayout. The length therefore stays 4 until setPinLength is called, whereas the
        // library's PinLockView reads them from the layout.
        super(context, attrs);
        setOrientation(VERTICAL);
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", DELETE};
        LinearLayout row = null;
        for (int i = 0; i < keys.length; i++) {
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            Button key = new Button(context);
            key.setText(keys[i]);
            if (keys[i].isEmpty()) {
                key.setVisibility(View.INVISIBLE);
            } else if (keys[i].equals(DELETE)) {
                key.setContentDescription("delete");
                key.setOnClickListener(v -> deleteDigit());
            } else {
                final String digit = keys[i];
                key.setOnClickListener(v -> typeDigit(digit));
            }
            row.addView(key, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setPinLength(int pinLength) {
        this.pinLength = pinLength;
        updateDots();
    }

    public void setPinLockListener(PinLockListener listener) {
        this.listener = listener;
    }

    public void attachIndicatorDots(IndicatorDots indicatorDots) {
        this.indicatorDots = indicatorDots;
        updateDots();
    }

    /**
     * Clears the typed digits without telling the listener.
     */
    public void resetPinLockView() {
        pin = "";
        updateDots();
    }

    /**
     * Digits past the full length are ignored.
     */
    private void typeDigit(String digit) {
        if (pin.length() < pinLength) {
            pin += digit;
            pinChanged();
        }
    }

    private void deleteDigit() {
        if (pin.length() > 0) {
            pin = pin.substring(0, pin.length() - 1);
            pinChanged();
        }
    }

    private void pinChanged() {
        updateDots();
        if (listener == null) {
            return;
        }
        if (pin.length() == pinLength) {
            listener.onComplete(pin);
        } else {
            listener.onPinChange(pin.length(), pin);
        }
    }

    private void updateDots() {
        if (indicatorDots != null) {
            indicatorDots.show(pinLength, pin.length());
        }
    }
}
