/*
 * The constructor finds the crop view under a root view and stores it in the activity. It also
 * keeps the done button so unbind can detach the listener that routes taps to doneClick.
 */
package com.ralvatec.bone.Activities;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvatec.bone.R;
import com.ralvatec.bone.Custom.CropImageView;

/**
 * Binds the crop view and the done click; unbind undoes both once.
 */
public class CropImageActivity_ViewBinding implements Unbinder {
  private CropImageActivity target;

  private View viewCropDoneButton;

  @UiThread
  public CropImageActivity_ViewBinding(CropImageActivity target) {
    // Roots the lookup at the decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CropImageActivity_ViewBinding(final CropImageActivity target, View source) {
    this.target = target;

    View view;
    // Throws when the id is absent or the view is not a CropImageView.
    target.cropImageView = Utils.findRequiredViewAsType(source, R.id.crop_image_view, "field 'cropImageView'", CropImageView.class);
    view = Utils.findRequiredView(source, R.id.crop_done_button, "method 'doneClick'");
    viewCropDoneButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doneClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CropImageActivity target = this.target;
    // A cleared target marks a finished unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cropImageView = null;

    // Removing the listener drops the button's last link to the activity.
    viewCropDoneButton.setOnClickListener(null);
    viewCropDoneButton = null;
  }
}
