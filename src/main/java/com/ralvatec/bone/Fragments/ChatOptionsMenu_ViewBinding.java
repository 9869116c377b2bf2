/*
 * Binds a ChatOptionsMenu to its view tree. It stores the status layout and the two toggle buttons
 * in the menu's fields and attaches a click listener to six views, each of which calls the
 * matching menu method. The one-argument constructor binds against the dialog window's decor view.
 * The two-argument form binds against any given root, such as the content view passed to
 * setContentView. Each clicked view is kept in a field so unbind can remove its listener. unbind
 * then clears the menu's fields and can run only once.
 */
package com.ralvatec.bone.Fragments;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvatec.bone.R;

public class ChatOptionsMenu_ViewBinding implements Unbinder {
  private ChatOptionsMenu target;

  private View view2131361914;

  private View view2131361912;

  private View view2131361909;

  private View view2131361908;

  private View view2131361911;

  private View view2131361910;

  @UiThread
  public ChatOptionsMenu_ViewBinding(ChatOptionsMenu target) {
    // The decor view is the window's top-level view, so the lookups search the whole dialog,
    // including its content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatOptionsMenu_ViewBinding(final ChatOptionsMenu target, View source) {
    this.target = target;

    View view;
    target.statusLayout = Utils.findRequiredViewAsType(source, R.id.chat_option_status_layout, "field 'statusLayout'", LinearLayout.class);
    // One lookup serves both the statusButton field and its click handler. castView then checks
    // that the view really is a Button.
    view = Utils.findRequiredView(source, R.id.chat_option_status_button, "field 'statusButton' and method 'statusClick'");
    target.statusButton = Utils.castView(view, R.id.chat_option_status_button, "field 'statusButton'", Button.class);
    view2131361912 = view;
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled, so a double tap fires statusClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.statusClick();
      }
    });
    // Like the status button, the album button is both a field and a click target, so its single
    // lookup is shared.
    view = Utils.findRequiredView(source, R.id.chat_option_lock_album, "field 'lockAlumButton' and method 'lockAlbumClick'");
    target.lockAlumButton = Utils.castView(view, R.id.chat_option_lock_album, "field 'lockAlumButton'", Button.class);
    view2131361909 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lockAlbumClick();
      }
    });
    // The remaining four views have click handlers but no field in the menu, so only this binding
    // holds a reference to them.
    view = Utils.findRequiredView(source, R.id.chat_option_viewprofile, "method 'viewProfileClick'");
    view2131361914 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewProfileClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_option_add_group, "method 'addGroupClick'");
    view2131361908 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addGroupClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_option_referral, "method 'referralClick'");
    view2131361911 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.referralClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_option_media_history, "method 'mediaHistoryClick'");
    view2131361910 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mediaHistoryClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatOptionsMenu target = this.target;
    // A second unbind finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the menu's view fields so they do not keep references to the views.
    target.statusLayout = null;
    target.statusButton = null;
    target.lockAlumButton = null;

    // Removes each listener so that a view still on screen can no longer call back into the menu
    // after unbinding.
    view2131361912.setOnClickListener(null);
    view2131361912 = null;
    view2131361909.setOnClickListener(null);
    view2131361909 = null;
    view2131361914.setOnClickListener(null);
    view2131361914 = null;
    view2131361908.setOnClickListener(null);
    view2131361908 = null;
    view2131361911.setOnClickListener(null);
    view2131361911 = null;
    view2131361910.setOnClickListener(null);
    view2131361910 = null;
  }
}
