/*
 * Binds the title, current password, new value, error and info text views and the confirm button
 * into ChangeEmailPasswordActivity's fields. Confirm clicks reach confirmButtonClick through a
 * debouncing listener. unbind nulls each field, removes the listener and drops the activity, and
 * it throws if called twice.
 */
package com.ralvatec.bone.Activities;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvatec.bone.R;

public class ChangeEmailPasswordActivity_ViewBinding implements Unbinder {
  private ChangeEmailPasswordActivity target;

  /**
   * Holds the confirm button so unbind can remove its click listener after the field has been
   * cleared.
   */
  private View view7f0a0061;

  @UiThread
  public ChangeEmailPasswordActivity_ViewBinding(ChangeEmailPasswordActivity target) {
    // The decor view is the root, so this constructor must follow setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeEmailPasswordActivity_ViewBinding(final ChangeEmailPasswordActivity target,
      View source) {
    this.target = target;

    View view;
    target.title_text = Utils.findRequiredViewAsType(source, R.id.change_email_password_title, "field 'title_text'", TextView.class);
    target.current_password = Utils.findRequiredViewAsType(source, R.id.change_email_current_password, "field 'current_password'", TextView.class);
    target.new_email_password = Utils.findRequiredViewAsType(source, R.id.change_new_email_password, "field 'new_email_password'", TextView.class);
    target.invalid_password_text = Utils.findRequiredViewAsType(source, R.id.change_invalid_password_text, "field 'invalid_password_text'", TextView.class);
    target.confirm_info_text = Utils.findRequiredViewAsType(source, R.id.change_confirm_info_text, "field 'confirm_info_text'", TextView.class);
    // The confirm button is both a bound field and a click target, so one lookup serves both:
    // castView checks that it is a Button, and the listener is set on the same view.
    view = Utils.findRequiredView(source, R.id.change_email_confirm_btn, "field 'confirm_button' and method 'confirmButtonClick'");
    target.confirm_button = Utils.castView(view, R.id.change_email_confirm_btn, "field 'confirm_button'", Button.class);
    view7f0a0061 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirmButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeEmailPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_text = null;
    target.current_password = null;
    target.new_email_password = null;
    target.invalid_password_text = null;
    target.confirm_info_text = null;
    target.confirm_button = null;

    view7f0a0061.setOnClickListener(null);
    view7f0a0061 = null;
  }
}
