/*
 * The constructor looks each view up under a root view and writes it into the activity. It keeps
 * the send button so unbind can later detach its listener, and target doubles as the mark of
 * whether the bindings are still live.
 */
package com.ralvatec.bone.Activities;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.NumberPicker;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvatec.bone.R;

/**
 * Binds the preview, timer and gallery choice, and the send click; unbind undoes them once.
 */
public class ChatGallerySendPhotoActivity_ViewBinding implements Unbinder {
  private ChatGallerySendPhotoActivity target;

  private View viewSendPhotoButton;

  @UiThread
  public ChatGallerySendPhotoActivity_ViewBinding(ChatGallerySendPhotoActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set or the
    // lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatGallerySendPhotoActivity_ViewBinding(final ChatGallerySendPhotoActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has another type; the quoted name only labels that
    // error.
    target.photoImage = Utils.findRequiredViewAsType(source, R.id.send_photo_image, "field 'photoImage'", ImageView.class);
    target.timerPicker = Utils.findRequiredViewAsType(source, R.id.send_photo_timer, "field 'timerPicker'", NumberPicker.class);
    target.addToGalleryCheck = Utils.findRequiredViewAsType(source, R.id.send_photo_add_gallery, "field 'addToGalleryCheck'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.send_photo_button, "method 'sendClick'");
    viewSendPhotoButton = view;
    // The debouncing listener drops taps that arrive before its re-enable is posted to the main
    // thread, so a quick double tap runs sendClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatGallerySendPhotoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photoImage = null;
    target.timerPicker = null;
    target.addToGalleryCheck = null;

    // Once the listener is detached, the button no longer reaches the activity through it.
    viewSendPhotoButton.setOnClickListener(null);
    viewSendPhotoButton = null;
  }
}
