/*
 * Attaches GalleryEditActivity to its layout: the grid and the edit-button container become
 * fields, and the delete and private buttons get debounced listeners that call deleteClick and
 * privateClick. The buttons are held only here, so unbind can remove their listeners; unbind nulls
 * everything, and a second call throws.
 */
package com.ralvatec.bone.Activities;

import android.view.View;
import android.widget.GridView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvatec.bone.R;

/**
 * Binds the gallery grid, the edit buttons and their clicks; unbind undoes them once.
 */
public class GalleryEditActivity_ViewBinding implements Unbinder {
  private GalleryEditActivity target;

  private View viewGalleryDeleteButton;

  private View viewGalleryPrivateButton;

  @UiThread
  public GalleryEditActivity_ViewBinding(GalleryEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GalleryEditActivity_ViewBinding(final GalleryEditActivity target, View source) {
    this.target = target;

    View view;
    target.galleryGrid = Utils.findRequiredViewAsType(source, R.id.gallery_edit_grid, "field 'galleryGrid'", GridView.class);
    // editButtons is taken as a plain View with no cast, as the activity only changes its
    // visibility.
    target.editButtons = Utils.findRequiredView(source, R.id.gallery_edit_buttons, "field 'editButtons'");
    view = Utils.findRequiredView(source, R.id.gallery_delete_button, "method 'deleteClick'");
    viewGalleryDeleteButton = view;
    // The listener calls through the captured target, so it stays live until unbind removes it,
    // even after this.target is null.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.gallery_private_button, "method 'privateClick'");
    viewGalleryPrivateButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.privateClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GalleryEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.galleryGrid = null;
    target.editButtons = null;

    viewGalleryDeleteButton.setOnClickListener(null);
    viewGalleryDeleteButton = null;
    viewGalleryPrivateButton.setOnClickListener(null);
    viewGalleryPrivateButton = null;
  }
}
