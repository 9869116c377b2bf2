/*
 * Connects a FilterActivity to its layout. The constructor fills thirteen view fields on the
 * activity and attaches a debounced click listener to eleven views. Each listener forwards to one
 * handler method of the activity. Each clickable view is also kept in its own field here, so
 * unbind can detach it. unbind nulls the thirteen fields, removes the eleven listeners and clears
 * target, and it can run only once.
 */
package com.ralvatec.bone.Activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvatec.bone.R;

public class FilterActivity_ViewBinding implements Unbinder {
  /**
   * Set from construction until unbind. unbind uses null here to detect a second call.
   */
  private FilterActivity target;

  private View view7f0a0120;

  private View view7f0a011a;

  private View view7f0a0118;

  private View view7f0a010e;

  private View view7f0a0112;

  private View view7f0a011b;

  private View view7f0a0111;

  private View view7f0a011e;

  private View view7f0a0122;

  private View view7f0a0116;

  private View view7f0a0114;

  @UiThread
  public FilterActivity_ViewBinding(FilterActivity target) {
    // Searching from the decor view covers all the content the activity placed in its window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FilterActivity_ViewBinding(final FilterActivity target, View source) {
    this.target = target;

    View view;
    // Utils here is ButterKnife's internal helper, not the app's Utils that FilterActivity uses.
    // Each lookup throws if the view is missing or has the wrong type. The quoted text names the
    // field or method in that error.
    target.filterSwitchText = Utils.findRequiredViewAsType(source, R.id.filter_switch_text, "field 'filterSwitchText'", TextView.class);
    target.filterSwitchImage = Utils.findRequiredViewAsType(source, R.id.filter_switch_image, "field 'filterSwitchImage'", ImageView.class);
    target.placeText = Utils.findRequiredViewAsType(source, R.id.filter_place_text, "field 'placeText'", TextView.class);
    target.placeImage = Utils.findRequiredViewAsType(source, R.id.filter_place_image, "field 'placeImage'", ImageView.class);
    target.ageText = Utils.findRequiredViewAsType(source, R.id.filter_age_text, "field 'ageText'", TextView.class);
    target.heightText = Utils.findRequiredViewAsType(source, R.id.filter_height_text, "field 'heightText'", TextView.class);
    target.roleText = Utils.findRequiredViewAsType(source, R.id.filter_role_text, "field 'roleText'", TextView.class);
    target.bodyTypeText = Utils.findRequiredViewAsType(source, R.id.filter_body_type_text, "field 'bodyTypeText'", TextView.class);
    target.sexualStatusText = Utils.findRequiredViewAsType(source, R.id.filter_sexual_status_text, "field 'sexualStatusText'", TextView.class);
    // topView and bottomView are plain Views, so they need no cast.
    target.topView = Utils.findRequiredView(source, R.id.topView, "field 'topView'");
    target.bottomView = Utils.findRequiredView(source, R.id.bottomView, "field 'bottomView'");
    // filter_switch_layout is both a field and a click source, so one lookup serves both. castView
    // checks that it is a LinearLayout, and the same view then gets the filterSwitchClick
    // listener.
    view = Utils.findRequiredView(source, R.id.filter_switch_layout, "field 'filter_switch_layout' and method 'filterSwitchClick'");
    target.filter_switch_layout = Utils.castView(view, R.id.filter_switch_layout, "field 'filter_switch_layout'", LinearLayout.class);
    view7f0a0120 = view;
    // Each listener calls the target captured at construction. Clicks reach the activity until
    // unbind removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.filterSwitchClick();
      }
    });
    target.filter_hiv_status_text = Utils.findRequiredViewAsType(source, R.id.filter_hiv_status_text, "field 'filter_hiv_status_text'", TextView.class);
    // The reset button and the layouts below are needed only for their clicks. They are kept in
    // this class's fields and not stored on the activity.
    view = Utils.findRequiredView(source, R.id.filter_reset_button, "method 'resetButtonClick'");
    view7f0a011a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resetButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.filter_place_layout, "method 'filterPlaceClick'");
    view7f0a0118 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.filterPlaceClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.filter_age_layout, "method 'ageClick'");
    view7f0a010e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ageClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.filter_height_layout, "method 'heightClick'");
    view7f0a0112 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.heightClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.filter_role_layout, "method 'roleClick'");
    view7f0a011b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.roleClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.filter_bodytype_layout, "method 'bodyTypeClick'");
    view7f0a0111 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bodyTypeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.filter_sexualstatus_layout, "method 'sexualStatusClick'");
    view7f0a011e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sexualStatusClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.filter_tribes_layout, "method 'tribeClick'");
    view7f0a0122 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tribeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.filter_lookingfor_layout, "method 'lookingforClick'");
    view7f0a0116 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lookingforClick();
      }
    });
    // The HIV row is the last click source bound. Its listener opens showHivStatus.
    view = Utils.findRequiredView(source, R.id.filter_hiv_layout, "method 'showHivStatus'");
    view7f0a0114 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showHivStatus();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterActivity target = this.target;
    // A repeat call throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these lets the activity drop its view references. Code that reads them after unbind
    // gets null.
    target.filterSwitchText = null;
    target.filterSwitchImage = null;
    target.placeText = null;
    target.placeImage = null;
    target.ageText = null;
    target.heightText = null;
    target.roleText = null;
    target.bodyTypeText = null;
    target.sexualStatusText = null;
    target.topView = null;
    target.bottomView = null;
    target.filter_switch_layout = null;
    target.filter_hiv_status_text = null;

    // Each stored view loses its listener before its reference is dropped, in the same order the
    // views were bound. Afterwards none of the eleven views forwards clicks.
    view7f0a0120.setOnClickListener(null);
    view7f0a0120 = null;
    view7f0a011a.setOnClickListener(null);
    view7f0a011a = null;
    view7f0a0118.setOnClickListener(null);
    view7f0a0118 = null;
    view7f0a010e.setOnClickListener(null);
    view7f0a010e = null;
    view7f0a0112.setOnClickListener(null);
    view7f0a0112 = null;
    view7f0a011b.setOnClickListener(null);
    view7f0a011b = null;
    view7f0a0111.setOnClickListener(null);
    view7f0a0111 = null;
    view7f0a011e.setOnClickListener(null);
    view7f0a011e = null;
    view7f0a0122.setOnClickListener(null);
    view7f0a0122 = null;
    view7f0a0116.setOnClickListener(null);
    view7f0a0116 = null;
    view7f0a0114.setOnClickListener(null);
    view7f0a0114 = null;
  }
}
