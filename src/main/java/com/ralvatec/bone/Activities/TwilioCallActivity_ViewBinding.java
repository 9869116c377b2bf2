/*
 * Connects TwilioCallActivity to its layout. The constructor finds the two video views, the status
 * text and three floating action buttons, and stores them in the activity's fields. It also
 * attaches debounced click listeners that forward to the activity's handler methods. The binding
 * keeps its own references to the four clickable views, so unbind can detach their listeners after
 * the activity's fields have been nulled. The binding can only be built once the layout is in
 * place, and unbind works once per binding.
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
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.twilio.video.VideoView;

public class TwilioCallActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind, and doubles as the flag that shows whether unbind has
   * already run.
   */
  private TwilioCallActivity target;

  private View switch_camera_button;

  private View video_cam_button;

  private View mic_button;

  private View disconnect_call_button;

  @UiThread
  public TwilioCallActivity_ViewBinding(TwilioCallActivity target) {
    // Uses the window's decor view as the search root, so every id is looked up across the whole
    // window; if the layout is not set yet, the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TwilioCallActivity_ViewBinding(final TwilioCallActivity target, View source) {
    this.target = target;

    View view;
    target.primaryVideoView = Utils.findRequiredViewAsType(source, R.id.primary_video_view, "field 'primaryVideoView'", VideoView.class);
    target.thumbnailVideoView = Utils.findRequiredViewAsType(source, R.id.thumbnail_video_view, "field 'thumbnailVideoView'", VideoView.class);
    target.videoStatusTextView = Utils.findRequiredViewAsType(source, R.id.video_status_textview, "field 'videoStatusTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.switch_camera_btn, "field 'switch_camera_button' and method 'switchCameraButtonClick'");
    target.switch_camera_button = Utils.castView(view, R.id.switch_camera_btn, "field 'switch_camera_button'", FloatingActionButton.class);
    switch_camera_button = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchCameraButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.video_cam_btn, "field 'video_cam_button' and method 'videoCamClick'");
    target.video_cam_button = Utils.castView(view, R.id.video_cam_btn, "field 'video_cam_button'", FloatingActionButton.class);
    video_cam_button = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.videoCamClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.mic_btn, "field 'mic_button' and method 'micButtonClick'");
    target.mic_button = Utils.castView(view, R.id.mic_btn, "field 'mic_button'", FloatingActionButton.class);
    mic_button = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.micButtonClick();
      }
    });
    // The disconnect button is only found and wired, never stored in the activity, so unbind
    // clears just its listener.
    view = Utils.findRequiredView(source, R.id.disconnect_btn, "method 'disconnectClick'");
    disconnect_call_button = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.disconnectClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TwilioCallActivity target = this.target;
    // Clearing target right after this check makes a second unbind throw instead of touching the
    // views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.primaryVideoView = null;
    target.thumbnailVideoView = null;
    target.videoStatusTextView = null;
    target.switch_camera_button = null;
    target.video_cam_button = null;
    target.mic_button = null;

    // Listeners are removed through the binding's own references because the activity's fields
    // were just set to null.
    switch_camera_button.setOnClickListener(null);
    switch_camera_button = null;
    video_cam_button.setOnClickListener(null);
    video_cam_button = null;
    mic_button.setOnClickListener(null);
    mic_button = null;
    disconnect_call_button.setOnClickListener(null);
    disconnect_call_button = null;
  }
}
