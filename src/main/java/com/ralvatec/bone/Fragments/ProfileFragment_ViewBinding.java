/*
 * Binds a ProfileFragment's view fields and two button click handlers to views found under a given
 * root, and releases them again. The constructor looks up each required view by id, casts it to
 * the field's type and assigns it on the target. It also keeps references to the two clickable
 * views so their listeners can be detached later. unbind must be called at most once, after which
 * the target's bound fields are null and the buttons no longer call back into the fragment.
 */
package com.ralvatec.bone.Fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvatec.bone.Custom.LockableScrollView;
import com.ralvatec.bone.R;
import com.google.android.gms.ads.AdView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.willy.ratingbar.ScaleRatingBar;

/**
 * Holds the target only between construction and unbind; a null target marks the bindings as
 * already cleared.
 */
public class ProfileFragment_ViewBinding implements Unbinder {
  private ProfileFragment target;

  /**
   * Edit button view, kept only so unbind can remove its click listener.
   */
  private View view7f0a01d8;

  /**
   * Settings button view, kept only so unbind can remove its click listener.
   */
  private View view7f0a01e4;

  @UiThread
  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    View view;
    // The quoted description only feeds ButterKnife's error message, naming the field whose lookup
    // failed.
    target.profileImageView = Utils.findRequiredViewAsType(source, R.id.profile_image_view, "field 'profileImageView'", ImageView.class);
    target.userStatus = Utils.findRequiredViewAsType(source, R.id.profile_user_status_img, "field 'userStatus'", ImageView.class);
    target.userNameText = Utils.findRequiredViewAsType(source, R.id.profile_user_name_text, "field 'userNameText'", TextView.class);
    target.distanceText = Utils.findRequiredViewAsType(source, R.id.profile_distance_text, "field 'distanceText'", TextView.class);
    target.canHostText = Utils.findRequiredViewAsType(source, R.id.profile_can_host_text, "field 'canHostText'", TextView.class);
    target.weightText = Utils.findRequiredViewAsType(source, R.id.profile_weight_text, "field 'weightText'", TextView.class);
    target.heightText = Utils.findRequiredViewAsType(source, R.id.profile_height_text, "field 'heightText'", TextView.class);
    target.bodyTypeText = Utils.findRequiredViewAsType(source, R.id.profile_body_type_text, "field 'bodyTypeText'", TextView.class);
    target.sexualStatusText = Utils.findRequiredViewAsType(source, R.id.profile_sexual_status_text, "field 'sexualStatusText'", TextView.class);
    target.roleText = Utils.findRequiredViewAsType(source, R.id.profile_role_text, "field 'roleText'", TextView.class);
    target.tribesText = Utils.findRequiredViewAsType(source, R.id.profile_tribes_text, "field 'tribesText'", TextView.class);
    target.lookingForText = Utils.findRequiredViewAsType(source, R.id.profile_lookingfor_text, "field 'lookingForText'", TextView.class);
    target.aboutText = Utils.findRequiredViewAsType(source, R.id.profile_about_text, "field 'aboutText'", TextView.class);
    target.profileRatingBar = Utils.findRequiredViewAsType(source, R.id.profile_rating_bar, "field 'profileRatingBar'", ScaleRatingBar.class);
    target.tribesLayout = Utils.findRequiredViewAsType(source, R.id.profile_tribes_layout, "field 'tribesLayout'", LinearLayout.class);
    target.lookingforLayout = Utils.findRequiredViewAsType(source, R.id.profile_lookingfor_layout, "field 'lookingforLayout'", LinearLayout.class);
    target.galleryRecyclerView = Utils.findRequiredViewAsType(source, R.id.profile_gallery_recyclerView, "field 'galleryRecyclerView'", RecyclerView.class);
    target.profileReviewTextLayout = Utils.findRequiredViewAsType(source, R.id.profile_review_text_layout, "field 'profileReviewTextLayout'", LinearLayout.class);
    target.commentRecyclerView = Utils.findRequiredViewAsType(source, R.id.comment_recycler_view, "field 'commentRecyclerView'", RecyclerView.class);
    target.leaveRatingLayout = Utils.findRequiredViewAsType(source, R.id.leave_rating_layout, "field 'leaveRatingLayout'", LinearLayout.class);
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", AdView.class);
    target.slidingUpPanelLayout = Utils.findRequiredViewAsType(source, R.id.sliding_layout, "field 'slidingUpPanelLayout'", SlidingUpPanelLayout.class);
    target.profileScrollView = Utils.findRequiredViewAsType(source, R.id.profile_scrollView, "field 'profileScrollView'", LockableScrollView.class);
    // The button is fetched as a plain View because only a click listener is attached to it, not a
    // typed field.
    view = Utils.findRequiredView(source, R.id.profile_edit_btn, "method 'onEditButtonClick'");
    view7f0a01d8 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap calls onEditButtonClick
    // just once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onEditButtonClick();
      }
    });
    // The shared local view is reused here, which is why the edit button was stored in its own
    // field first.
    view = Utils.findRequiredView(source, R.id.profile_settings_btn, "method 'profileSettingsButtonClick'");
    view7f0a01e4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.profileSettingsButtonClick();
      }
    });
  }

  /**
   * Subclasses that override this must still call it.
   */
  @Override
  @CallSuper
  public void unbind() {
    ProfileFragment target = this.target;
    // A second call finds target already null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the instance is marked unbound even if a later line throws.
    this.target = null;

    target.profileImageView = null;
    target.userStatus = null;
    target.userNameText = null;
    target.distanceText = null;
    target.canHostText = null;
    target.weightText = null;
    target.heightText = null;
    target.bodyTypeText = null;
    target.sexualStatusText = null;
    target.roleText = null;
    target.tribesText = null;
    target.lookingForText = null;
    target.aboutText = null;
    target.profileRatingBar = null;
    target.tribesLayout = null;
    target.lookingforLayout = null;
    target.galleryRecyclerView = null;
    target.profileReviewTextLayout = null;
    target.commentRecyclerView = null;
    target.leaveRatingLayout = null;
    target.mAdView = null;
    target.slidingUpPanelLayout = null;
    target.profileScrollView = null;

    // Removing the listeners stops the anonymous listeners, which hold the fragment, from keeping
    // it reachable through the views.
    view7f0a01d8.setOnClickListener(null);
    view7f0a01d8 = null;
    view7f0a01e4.setOnClickListener(null);
    view7f0a01e4 = null;
  }
}
