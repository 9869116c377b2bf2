/*
 * Finds the five settings rows in the activity's view tree and gives each a debounced click
 * listener that calls the matching handler on the activity. The units row is also cast to TextView
 * and stored in units_text. Every row is required, so a layout missing any of these ids makes
 * construction throw. Each row's view is kept in its own field so unbind can detach exactly those
 * listeners. unbind also clears units_text and the target, after which a second call throws.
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

/**
 * Routes the five settings entries of activity_settings to their handlers and binds the units row;
 * unbind clears the listeners once.
 */
public class SettingsActivity_ViewBinding implements Unbinder {
  private SettingsActivity target;

  /**
   * Held only so unbind can remove this row's listener; the same holds for the four view fields
   * below.
   */
  private View viewSettingsBlockedUsersText;

  private View viewSettingsChangeEmailText;

  private View viewSettingsChangePasswordText;

  private View viewSettingsPasscodeText;

  private View viewSettingsUnitsText;

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target) {
    // The decor view is the whole window, so this must be called after setContentView has put the
    // layout in place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.settings_blocked_users_text, "method 'blockedUsersClick'");
    viewSettingsBlockedUsersText = view;
    // The debouncing listener keeps a quick double tap from running the handler twice, so the
    // screen is started only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.blockedUsersClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_change_email_text, "method 'changeEmailClick'");
    viewSettingsChangeEmailText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeEmailClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_change_password_text, "method 'changePasswordClick'");
    viewSettingsChangePasswordText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changePasswordClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_passcode_text, "method 'passcodeClick'");
    viewSettingsPasscodeText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.passcodeClick();
      }
    });
    // The units row is both a field and a click source, so it is looked up once and then cast. The
    // message names both uses so a missing or mistyped view is easy to trace.
    view = Utils.findRequiredView(source, R.id.settings_units_text, "field 'units_text' and method 'unitsClick'");
    target.units_text = Utils.castView(view, R.id.settings_units_text, "field 'units_text'", TextView.class);
    viewSettingsUnitsText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.unitsClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // units_text is the only injected field, so it is the only one cleared. Listeners are removed
    // through the saved views, not by looking them up again.
    target.units_text = null;

    viewSettingsBlockedUsersText.setOnClickListener(null);
    viewSettingsBlockedUsersText = null;
    viewSettingsChangeEmailText.setOnClickListener(null);
    viewSettingsChangeEmailText = null;
    viewSettingsChangePasswordText.setOnClickListener(null);
    viewSettingsChangePasswordText = null;
    viewSettingsPasscodeText.setOnClickListener(null);
    viewSettingsPasscodeText = null;
    viewSettingsUnitsText.setOnClickListener(null);
    viewSettingsUnitsText = null;
  }
}
