package com.ralvatec.bone.Activities;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvatec.bone.R;

/**
 * Routes the four settings entries of activity_settings to their handlers; unbind clears the listeners once.
 */
public class SettingsActivity_ViewBinding implements Unbinder {
  private SettingsActivity target;

  private View viewSettingsBlockedUsersText;

  private View viewSettingsChangeEmailText;

  private View viewSettingsChangePasswordText;

  private View viewSettingsPasscodeText;

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.settings_blocked_users_text, "method 'blockedUsersClick'");
    viewSettingsBlockedUsersText = view;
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
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    viewSettingsBlockedUsersText.setOnClickListener(null);
    viewSettingsBlockedUsersText = null;
    viewSettingsChangeEmailText.setOnClickListener(null);
    viewSettingsChangeEmailText = null;
    viewSettingsChangePasswordText.setOnClickListener(null);
    viewSettingsChangePasswordText = null;
    viewSettingsPasscodeText.setOnClickListener(null);
    viewSettingsPasscodeText = null;
  }
}
