/*
 * Connects a gallery cell's image and its private and delete overlays to
 * GalleryListAdapter.MyViewHolder, and unbind clears them. Clearing target first makes a second
 * unbind throw an IllegalStateException.
 */
package com.ralvatec.bone.Adapters;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvatec.bone.R;

public class GalleryListAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private GalleryListAdapter.MyViewHolder target;

  @UiThread
  public GalleryListAdapter$MyViewHolder_ViewBinding(GalleryListAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // Each of the three lookups throws, quoting the field text, when gallery_item lacks the id or
    // the view has another type, so holder creation fails at once rather than later on a null
    // field.
    target.galleryImageView = Utils.findRequiredViewAsType(source, R.id.gallery_imageView, "field 'galleryImageView'", ImageView.class);
    target.privateOverlay = Utils.findRequiredViewAsType(source, R.id.gallery_private_overlay, "field 'privateOverlay'", LinearLayout.class);
    target.deleteOverlay = Utils.findRequiredViewAsType(source, R.id.gallery_delete_overlay, "field 'deleteOverlay'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GalleryListAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.galleryImageView = null;
    target.privateOverlay = null;
    target.deleteOverlay = null;
  }
}
