/*
 * Finds ReportProfileActivity's eleven view fields in a root view and connects six clickable views
 * to its reason and send handlers. Construction looks up every id at once and fails if any is
 * missing or has the wrong class. unbind nulls those fields and removes the six listeners, and
 * throws if it runs twice.
 */
package com.ralvatec.bone.Activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvatec.bone.R;

public class ReportProfileActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind nulls it, and that is how a repeated unbind is detected.
   */
  private ReportProfileActivity target;

  /**
   * These six views are kept only so unbind can detach their listeners. The activity has no fields
   * for them.
   */
  private View viewRacistLayout;

  private View viewHarassmentLayout;

  private View viewSexualPicturesLayout;

  private View viewFraudLayout;

  private View viewOtherLayout;

  private View viewReportButton;

  /**
   * Searches the activity's whole window, so its content view must be set before this runs.
   */
  @UiThread
  public ReportProfileActivity_ViewBinding(ReportProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every id is searched for under source at any depth. The field and handler lookups all happen
   * here, before the screen is used.
   */
  @UiThread
  public ReportProfileActivity_ViewBinding(final ReportProfileActivity target, View source) {
    this.target = target;

    View view;
    // Text and icon fields that the activity's deselectAll and reason handlers recolour.
    target.titleText = Utils.findRequiredViewAsType(source, R.id.report_title_text, "field 'titleText'", TextView.class);
    target.racistText = Utils.findRequiredViewAsType(source, R.id.racist_text, "field 'racistText'", TextView.class);
    target.racistImage = Utils.findRequiredViewAsType(source, R.id.racist_image, "field 'racistImage'", ImageView.class);
    target.harassmentText = Utils.findRequiredViewAsType(source, R.id.harassment_text, "field 'harassmentText'", TextView.class);
    target.harassmentImage = Utils.findRequiredViewAsType(source, R.id.harassment_image, "field 'harassmentImage'", ImageView.class);
    target.sexualPicturesText = Utils.findRequiredViewAsType(source, R.id.sexual_pictures_text, "field 'sexualPicturesText'", TextView.class);
    target.sexualPicturesImage = Utils.findRequiredViewAsType(source, R.id.sexual_pictures_image, "field 'sexualPicturesImage'", ImageView.class);
    target.fraudText = Utils.findRequiredViewAsType(source, R.id.fraud_text, "field 'fraudText'", TextView.class);
    target.fraudImage = Utils.findRequiredViewAsType(source, R.id.fraud_image, "field 'fraudImage'", ImageView.class);
    target.otherText = Utils.findRequiredViewAsType(source, R.id.other_text, "field 'otherText'", TextView.class);
    target.reportText = Utils.findRequiredViewAsType(source, R.id.edit_report_text, "field 'reportText'", EditText.class);
    // Reason rows are clickable containers with no field of their own. Clicks go to the activity's
    // reason handlers, which repaint the text and icon bound above.
    view = Utils.findRequiredView(source, R.id.racist_layout, "method 'racistClick'");
    viewRacistLayout = view;
    // Drops clicks that come in quick succession, so a double tap selects once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.racistClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.harassment_layout, "method 'harassmentClick'");
    viewHarassmentLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.harassmentClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.sexual_pictures_layout, "method 'sexualPicturesClick'");
    viewSexualPicturesLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sexualPicturesClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fraud_layout, "method 'fraudClick'");
    viewFraudLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.fraudClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.other_layout, "method 'otherClick'");
    viewOtherLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.otherClick();
      }
    });
    // The send button has only a handler. The activity never needs a reference to it.
    view = Utils.findRequiredView(source, R.id.report_profile_btn, "method 'reportButtonClick'");
    viewReportButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.reportButtonClick();
      }
    });
  }

  /**
   * Nulls the eleven fields, then removes each listener and drops its view, leaving no link
   * between the views and the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Clearing this.target before anything else makes any later call hit the guard and throw.
    ReportProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
    target.racistText = null;
    target.racistImage = null;
    target.harassmentText = null;
    target.harassmentImage = null;
    target.sexualPicturesText = null;
    target.sexualPicturesImage = null;
    target.fraudText = null;
    target.fraudImage = null;
    target.otherText = null;
    target.reportText = null;

    // Each listener holds the activity, so it is removed before the view reference is dropped.
    viewRacistLayout.setOnClickListener(null);
    viewRacistLayout = null;
    viewHarassmentLayout.setOnClickListener(null);
    viewHarassmentLayout = null;
    viewSexualPicturesLayout.setOnClickListener(null);
    viewSexualPicturesLayout = null;
    viewFraudLayout.setOnClickListener(null);
    viewFraudLayout = null;
    viewOtherLayout.setOnClickListener(null);
    viewOtherLayout = null;
    viewReportButton.setOnClickListener(null);
    viewReportButton = null;
  }
}
