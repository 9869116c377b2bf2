/*
 * Connects CallAlertActivity to its layout. The caller name text view is assigned to its field,
 * and the answer and reject buttons get debouncing click listeners that call answerButtonClick and
 * rejectButtonClick. unbind clears the field, removes both listeners and forgets the activity, and
 * it may run only once.
 */
package com.ralvatec.bone.Activities;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvatec.bone.R;

public class CallAlertActivity_ViewBinding implements Unbinder {
  private CallAlertActivity target;

  /**
   * Kept so unbind can remove the answer button's listener.
   */
  private View view7f0a0054;

  /**
   * Kept so unbind can remove the reject button's listener.
   */
  private View view7f0a0055;

  @UiThread
  public CallAlertActivity_ViewBinding(CallAlertActivity target) {
    // Uses the activity's decor view as the root, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CallAlertActivity_ViewBinding(final CallAlertActivity target, View source) {
    this.target = target;

    View view;
    target.callUserName = Utils.findRequiredViewAsType(source, R.id.call_user_name, "field 'callUserName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.call_answer_btn, "method 'answerButtonClick'");
    view7f0a0054 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.answerButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.call_reject_btn, "method 'rejectButtonClick'");
    view7f0a0055 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rejectButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CallAlertActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.callUserName = null;

    view7f0a0054.setOnClickListener(null);
    view7f0a0054 = null;
    view7f0a0055.setOnClickListener(null);
    view7f0a0055 = null;
  }
}
