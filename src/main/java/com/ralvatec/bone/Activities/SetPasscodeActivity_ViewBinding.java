/*
 * Looks up the pin lock view, its indicator dots and the set-pincode button in the activity's view
 * tree and stores them in the activity's fields. Debounced clicks on that button are forwarded to
 * setCodeClick. The one-argument constructor searches from the window's decor view, so it must run
 * after the content view is set. unbind clears the fields and the listener and nulls the target,
 * so a second call throws.
 */
package com.ralvatec.bone.Activities;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvatec.bone.R;
import com.andrognito.pinlockview.IndicatorDots;
import com.andrognito.pinlockview.PinLockView;

/**
 * Binds the pin pad, its dots and the save button of activity_set_passcode; unbind reverses it once.
 */
public class SetPasscodeActivity_ViewBinding implements Unbinder {
  private SetPasscodeActivity target;

  /**
   * Kept so unbind can detach the click listener from the same view it was attached to.
   */
  private View viewSetPincodeBtn;

  @UiThread
  public SetPasscodeActivity_ViewBinding(SetPasscodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetPasscodeActivity_ViewBinding(final SetPasscodeActivity target, View source) {
    this.target = target;

    View view;
    target.mPinLockView = Utils.findRequiredViewAsType(source, R.id.set_pin_lock_view, "field 'mPinLockView'", PinLockView.class);
    target.mIndicatorDots = Utils.findRequiredViewAsType(source, R.id.set_indicator_dots, "field 'mIndicatorDots'", IndicatorDots.class);
    // The button is found once as a plain View because it is both a bound field and a click
    // source. A missing id makes the lookup throw with a message that names both uses.
    view = Utils.findRequiredView(source, R.id.set_pincode_btn, "field 'set_pincode_button' and method 'setCodeClick'");
    target.set_pincode_button = Utils.castView(view, R.id.set_pincode_btn, "field 'set_pincode_button'", Button.class);
    viewSetPincodeBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setCodeClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SetPasscodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first marks the binding as spent, so any later call fails at the check
    // above.
    this.target = null;

    target.mPinLockView = null;
    target.mIndicatorDots = null;
    target.set_pincode_button = null;

    viewSetPincodeBtn.setOnClickListener(null);
    viewSetPincodeBtn = null;
  }
}
