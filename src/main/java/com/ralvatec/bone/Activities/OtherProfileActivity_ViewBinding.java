/*
 * Finds each view that OtherProfileActivity needs in a root view, stores it in the activity's
 * matching field, and connects seven clickable views to the activity's click handlers. The
 * constructor does every lookup up front, so a missing id or a view of the wrong class fails as
 * soon as binding starts, and the quoted description says which field or method needed it. unbind
 * reverses the work: it nulls every field it set on the activity and removes every listener it
 * installed. It can run only once for each binding.
 */
package com.ralvatec.bone.Activities;

import android.view.View;
import android.widget.Button;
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
import com.willy.ratingbar.BaseRatingBar;
import com.willy.ratingbar.ScaleRatingBar;

public class OtherProfileActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. unbind sets this to null, and a second unbind call uses that
   * to detect that the bindings were already cleared.
   */
  private OtherProfileActivity target;

  /**
   * These view fields exist only so unbind can find the views whose listeners it must remove. The
   * activity holds its own references where it has matching fields.
   */
  private View viewWatchImage;

  private View viewBlockImage;

  private View viewEditButton;

  private View viewChatButton;

  private View viewReportButton;

  /**
   * The two rate-confirm views are kept only here. The activity gets no field for them, just the
   * click handlers.
   */
  private View viewRateConfirmClose;

  private View viewRateConfirm;

  /**
   * Searches the whole window via its decor view. The activity's content view must already be set,
   * or the required lookups below find nothing and fail.
   */
  @UiThread
  public OtherProfileActivity_ViewBinding(OtherProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root searched for every id, so a view nested at any depth under it is found.
   */
  @UiThread
  public OtherProfileActivity_ViewBinding(final OtherProfileActivity target, View source) {
    this.target = target;

    View view;
    target.profileImageView = Utils.findRequiredViewAsType(source, R.id.profile_image_view, "field 'profileImageView'", ImageView.class);
    // Views that need both a field and a handler are looked up once without a type, cast for the
    // field, and then given the listener. That way the field and the clickable view are the same
    // instance.
    view = Utils.findRequiredView(source, R.id.profile_watch_image, "field 'watchImageView' and method 'watchImageClick'");
    target.watchImageView = Utils.castView(view, R.id.profile_watch_image, "field 'watchImageView'", ImageView.class);
    // Stored so unbind can detach this listener later.
    viewWatchImage = view;
    // The debouncing listener drops clicks that come in quick succession, so a fast double tap
    // leads to one watchImageClick call rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.watchImageClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_block_image, "field 'blockImageView' and method 'blockClick'");
    target.blockImageView = Utils.castView(view, R.id.profile_block_image, "field 'blockImageView'", ImageView.class);
    viewBlockImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.blockClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_edit_btn, "field 'boneButton' and method 'boneButtonClick'");
    target.boneButton = Utils.castView(view, R.id.profile_edit_btn, "field 'boneButton'", Button.class);
    viewEditButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.boneButtonClick();
      }
    });
    // From here on, display-only views are found and cast in one step and get no listener.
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
    // The profile bar must be a ScaleRatingBar, while the leave and confirm bars only have to be
    // some BaseRatingBar. The layout's classes at these ids must match, or the cast fails.
    target.profileRatingBar = Utils.findRequiredViewAsType(source, R.id.profile_rating_bar, "field 'profileRatingBar'", ScaleRatingBar.class);
    target.leaveRatingBar = Utils.findRequiredViewAsType(source, R.id.leave_rating_bar, "field 'leaveRatingBar'", BaseRatingBar.class);
    target.tribesLayout = Utils.findRequiredViewAsType(source, R.id.profile_tribes_layout, "field 'tribesLayout'", LinearLayout.class);
    target.lookingforLayout = Utils.findRequiredViewAsType(source, R.id.profile_lookingfor_layout, "field 'lookingforLayout'", LinearLayout.class);
    target.galleryRecyclerView = Utils.findRequiredViewAsType(source, R.id.profile_gallery_recyclerView, "field 'galleryRecyclerView'", RecyclerView.class);
    target.commentRecyclerView = Utils.findRequiredViewAsType(source, R.id.comment_recycler_view, "field 'commentRecyclerView'", RecyclerView.class);
    target.profileReviewText = Utils.findRequiredViewAsType(source, R.id.profile_review_text, "field 'profileReviewText'", TextView.class);
    target.rateConfirmLayout = Utils.findRequiredViewAsType(source, R.id.rate_confirm_layout, "field 'rateConfirmLayout'", LinearLayout.class);
    target.confirmRatingBar = Utils.findRequiredViewAsType(source, R.id.confirm_rating_bar, "field 'confirmRatingBar'", BaseRatingBar.class);
    target.commentMarkLayout = Utils.findRequiredViewAsType(source, R.id.profile_comment_mark_layout, "field 'commentMarkLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.other_profile_chat_btn, "field 'chatButton' and method 'chatButtonClick'");
    target.chatButton = Utils.castView(view, R.id.other_profile_chat_btn, "field 'chatButton'", Button.class);
    viewChatButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chatButtonClick();
      }
    });
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", AdView.class);
    // Requires the app's LockableScrollView class at this id. A plain ScrollView in the layout
    // would fail the cast.
    target.profileScrollView = Utils.findRequiredViewAsType(source, R.id.profile_scrollView, "field 'profileScrollView'", LockableScrollView.class);
    view = Utils.findRequiredView(source, R.id.other_profile_report_btn, "field 'reportButton' and method 'reportButtonClick'");
    target.reportButton = Utils.castView(view, R.id.other_profile_report_btn, "field 'reportButton'", Button.class);
    viewReportButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.reportButtonClick();
      }
    });
    target.txt_hiv_status = Utils.findRequiredViewAsType(source, R.id.txt_hiv_status, "field 'txt_hiv_status'", TextView.class);
    // This view and the next get a click handler but no activity field, so their descriptions name
    // only the method.
    view = Utils.findRequiredView(source, R.id.rate_confirm_close_btn, "method 'rateConfirmCloseClick'");
    viewRateConfirmClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rateConfirmCloseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rate_confirm_btn, "method 'rateConfirmClick'");
    viewRateConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rateConfirmClick();
      }
    });
  }

  /**
   * Clears the activity's view fields first, then removes each listener and drops the view
   * reference. After this, neither side holds the other. A second call throws because target is
   * already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets this.target be cleared before the fields are, so the guard trips on any
    // later call even if this one stops partway.
    OtherProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.profileImageView = null;
    target.watchImageView = null;
    target.blockImageView = null;
    target.boneButton = null;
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
    target.leaveRatingBar = null;
    target.tribesLayout = null;
    target.lookingforLayout = null;
    target.galleryRecyclerView = null;
    target.commentRecyclerView = null;
    target.profileReviewText = null;
    target.rateConfirmLayout = null;
    target.confirmRatingBar = null;
    target.commentMarkLayout = null;
    target.chatButton = null;
    target.mAdView = null;
    target.profileScrollView = null;
    target.reportButton = null;
    target.txt_hiv_status = null;

    // Each anonymous listener holds the activity, so removing it cuts the path from the view back
    // to the activity.
    viewWatchImage.setOnClickListener(null);
    viewWatchImage = null;
    viewBlockImage.setOnClickListener(null);
    viewBlockImage = null;
    viewEditButton.setOnClickListener(null);
    viewEditButton = null;
    viewChatButton.setOnClickListener(null);
    viewChatButton = null;
    viewReportButton.setOnClickListener(null);
    viewReportButton = null;
    viewRateConfirmClose.setOnClickListener(null);
    viewRateConfirmClose = null;
    viewRateConfirm.setOnClickListener(null);
    viewRateConfirm = null;
  }
}
