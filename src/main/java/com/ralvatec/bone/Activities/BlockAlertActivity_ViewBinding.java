/*
 * Wires BlockAlertActivity to its layout. The constructor finds the message text view and the OK
 * button in the given root view and routes OK clicks to okButtonClick, and unbind undoes this. The
 * one-argument constructor uses the activity's window decor view as the root, so it must run after
 * setContentView.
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

public class BlockAlertActivity_ViewBinding implements Unbinder {
  private BlockAlertActivity target;

  /**
   * Holds the OK button so unbind can detach its click listener.
   */
  private View view7f0a01af;

  @UiThread
  public BlockAlertActivity_ViewBinding(BlockAlertActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BlockAlertActivity_ViewBinding(final BlockAlertActivity target, View source) {
    this.target = target;

    View view;
    target.blockText = Utils.findRequiredViewAsType(source, R.id.block_text, "field 'blockText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ok_btn, "method 'okButtonClick'");
    view7f0a01af = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.okButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BlockAlertActivity target = this.target;
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.blockText = null;

    view7f0a01af.setOnClickListener(null);
    view7f0a01af = null;
  }
}
