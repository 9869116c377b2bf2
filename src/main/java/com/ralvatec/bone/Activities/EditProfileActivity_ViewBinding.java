/*
 * Wires an EditProfileActivity to its layout by resource id. Three views become plain fields,
 * thirteen become fields that also get a click listener, and the tribe, looking-for and save views
 * get only a listener. Each clickable view is also kept in a private field here, because unbind
 * must detach its listener after the activity's own fields are already null, and three of them
 * have no activity field at all. Construction has to follow setContentView, since every lookup is
 * required; unbind then clears the activity fields, removes all sixteen listeners and leaves the
 * binding unusable.
 */
package com.ralvatec.bone.Activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvatec.bone.R;

/**
 * Binds EditProfileActivity's fields and click handlers to activity_edit_profile; unbind reverses both and may run once.
 */
public class EditProfileActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, and that null is the only sign that the
   * bindings were cleared.
   */
  private EditProfileActivity target;

  /**
   * Holds the profile image view for unbind; the same object is in the activity's
   * profileImageView, which unbind nulls before it gets here.
   */
  private View viewEditProfileImage;

  private View viewEditProfileUsernameText;

  private View viewEditProfileAboutText;

  private View viewEditProfileAgeText;

  private View viewEditProfileShowAgeText;

  private View viewEditProfileHeightText;

  private View viewEditProfileWeightText;

  private View viewEditProfileRoleText;

  private View viewEditProfileBodyTypeText;

  private View viewEditProfileSexualStatusText;

  private View viewEditProfilePlaceText;

  private View viewEditProfileHivStatusText;

  private View viewEditProfileLastTestedText;

  /**
   * The tribe, looking-for and save views are held only in these private fields, so this binding
   * is the only place that can reach them to remove their listeners.
   */
  private View viewEditProfileTribeText;

  private View viewEditProfileLookingForText;

  private View viewEditProfileSaveButton;

  /**
   * Searches the whole window from its decor view, so it works only after the activity's content
   * view has been set.
   */
  @UiThread
  public EditProfileActivity_ViewBinding(EditProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditProfileActivity_ViewBinding(final EditProfileActivity target, View source) {
    this.target = target;

    // Reused for each clickable view in turn: found by id, cast into the activity field where
    // there is one, kept in the matching private field, then given its listener.
    View view;
    // findRequiredViewAsType throws IllegalStateException quoting the description if the id is
    // absent from the layout or the view is not an ImageView, so a layout change fails here at
    // bind time instead of at first use.
    target.showAgeImage = Utils.findRequiredViewAsType(source, R.id.edit_profile_show_age_image, "field 'showAgeImage'", ImageView.class);
    target.placeImage = Utils.findRequiredViewAsType(source, R.id.edit_profile_place_image, "field 'placeImage'", ImageView.class);
    target.galleryRecyclerView = Utils.findRequiredViewAsType(source, R.id.edit_profile_gallery_recyclerView, "field 'galleryRecyclerView'", RecyclerView.class);
    // The description names both the field and the handler, so a missing view's error says which
    // binding needed it; castView then checks the type under the same id.
    view = Utils.findRequiredView(source, R.id.edit_profile_image, "field 'profileImageView' and method 'profileImageClick'");
    target.profileImageView = Utils.castView(view, R.id.edit_profile_image, "field 'profileImageView'", ImageView.class);
    viewEditProfileImage = view;
    // Butter Knife's DebouncingOnClickListener ignores clicks on any debounced view until it
    // re-enables itself on the main thread, so a fast double tap calls profileImageClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The listener calls through the final constructor parameter, not this.target, so nulling
        // this.target in unbind does not stop it; only removing the listener does.
        target.profileImageClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_profile_username_text, "field 'userNameText' and method 'userNameClick'");
    target.userNameText = Utils.castView(view, R.id.edit_profile_username_text, "field 'userNameText'", TextView.class);
    viewEditProfileUsernameText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userNameClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_profile_about_text, "field 'aboutText' and method 'aboutClick'");
    target.aboutText = Utils.castView(view, R.id.edit_profile_about_text, "field 'aboutText'", TextView.class);
    viewEditProfileAboutText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.aboutClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_profile_age_text, "field 'ageText' and method 'ageClick'");
    target.ageText = Utils.castView(view, R.id.edit_profile_age_text, "field 'ageText'", TextView.class);
    viewEditProfileAgeText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ageClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_profile_show_age_text, "field 'showAgeText' and method 'showAgeClick'");
    target.showAgeText = Utils.castView(view, R.id.edit_profile_show_age_text, "field 'showAgeText'", TextView.class);
    viewEditProfileShowAgeText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAgeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_profile_height_text, "field 'heightText' and method 'heightClick'");
    target.heightText = Utils.castView(view, R.id.edit_profile_height_text, "field 'heightText'", TextView.class);
    viewEditProfileHeightText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.heightClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_profile_weight_text, "field 'weightText' and method 'weightClick'");
    target.weightText = Utils.castView(view, R.id.edit_profile_weight_text, "field 'weightText'", TextView.class);
    viewEditProfileWeightText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.weightClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_profile_role_text, "field 'roleText' and method 'roleClick'");
    target.roleText = Utils.castView(view, R.id.edit_profile_role_text, "field 'roleText'", TextView.class);
    viewEditProfileRoleText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.roleClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_profile_body_type_text, "field 'bodyTypeText' and method 'bodyTypeClick'");
    target.bodyTypeText = Utils.castView(view, R.id.edit_profile_body_type_text, "field 'bodyTypeText'", TextView.class);
    viewEditProfileBodyTypeText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bodyTypeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_profile_sexual_status_text, "field 'sexualStatusText' and method 'sexualStatusClick'");
    target.sexualStatusText = Utils.castView(view, R.id.edit_profile_sexual_status_text, "field 'sexualStatusText'", TextView.class);
    viewEditProfileSexualStatusText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sexualStatusClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_profile_place_text, "field 'placeText' and method 'placeClick'");
    target.placeText = Utils.castView(view, R.id.edit_profile_place_text, "field 'placeText'", TextView.class);
    viewEditProfilePlaceText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.placeClick();
      }
    });
    // Here the field name and the handler name differ; the quoted strings only feed error
    // messages, while the field assignment and the showHivStatus call are what must match the
    // activity.
    view = Utils.findRequiredView(source, R.id.edit_profile_hiv_status_text, "field 'edit_profile_hiv_status_text' and method 'showHivStatus'");
    target.edit_profile_hiv_status_text = Utils.castView(view, R.id.edit_profile_hiv_status_text, "field 'edit_profile_hiv_status_text'", TextView.class);
    viewEditProfileHivStatusText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showHivStatus();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_profile_last_tested_text, "field 'edit_profile_last_tested_text' and method 'showLastDate'");
    target.edit_profile_last_tested_text = Utils.castView(view, R.id.edit_profile_last_tested_text, "field 'edit_profile_last_tested_text'", TextView.class);
    viewEditProfileLastTestedText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showLastDate();
      }
    });
    // From here on the views have no activity field: findRequiredView returns a plain View, and
    // only the private field and the listener are set.
    view = Utils.findRequiredView(source, R.id.edit_profile_tribe_text, "method 'tribeClick'");
    viewEditProfileTribeText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tribeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_profile_looking_for_text, "method 'lookingforClick'");
    viewEditProfileLookingForText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lookingforClick();
      }
    });
    // The save button is bound last; its debounced click calls profileSaveButtonClick, so a quick
    // second tap does not run the save twice.
    view = Utils.findRequiredView(source, R.id.edit_profile_save_button, "method 'profileSaveButtonClick'");
    viewEditProfileSaveButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.profileSaveButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the target into a local before clearing the field, so the nulling below still reaches
    // the activity while a repeat call fails fast before touching any view.
    EditProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's sixteen view fields are nulled so they stop pointing at the old layout;
    // activity code that reads them after unbind gets null.
    target.showAgeImage = null;
    target.placeImage = null;
    target.galleryRecyclerView = null;
    target.profileImageView = null;
    target.userNameText = null;
    target.aboutText = null;
    target.ageText = null;
    target.showAgeText = null;
    target.heightText = null;
    target.weightText = null;
    target.roleText = null;
    target.bodyTypeText = null;
    target.sexualStatusText = null;
    target.placeText = null;
    target.edit_profile_hiv_status_text = null;
    target.edit_profile_last_tested_text = null;

    // Listeners are removed through the private fields because the activity fields are null by
    // now; the constructor set every one of these or threw, so no null check is needed before each
    // call.
    viewEditProfileImage.setOnClickListener(null);
    viewEditProfileImage = null;
    viewEditProfileUsernameText.setOnClickListener(null);
    viewEditProfileUsernameText = null;
    viewEditProfileAboutText.setOnClickListener(null);
    viewEditProfileAboutText = null;
    viewEditProfileAgeText.setOnClickListener(null);
    viewEditProfileAgeText = null;
    viewEditProfileShowAgeText.setOnClickListener(null);
    viewEditProfileShowAgeText = null;
    viewEditProfileHeightText.setOnClickListener(null);
    viewEditProfileHeightText = null;
    viewEditProfileWeightText.setOnClickListener(null);
    viewEditProfileWeightText = null;
    viewEditProfileRoleText.setOnClickListener(null);
    viewEditProfileRoleText = null;
    viewEditProfileBodyTypeText.setOnClickListener(null);
    viewEditProfileBodyTypeText = null;
    viewEditProfileSexualStatusText.setOnClickListener(null);
    viewEditProfileSexualStatusText = null;
    viewEditProfilePlaceText.setOnClickListener(null);
    viewEditProfilePlaceText = null;
    viewEditProfileHivStatusText.setOnClickListener(null);
    viewEditProfileHivStatusText = null;
    viewEditProfileLastTestedText.setOnClickListener(null);
    viewEditProfileLastTestedText = null;
    // The three click-only views end the list; removing their listeners also drops each listener's
    // hold on the activity through the captured target.
    viewEditProfileTribeText.setOnClickListener(null);
    viewEditProfileTribeText = null;
    viewEditProfileLookingForText.setOnClickListener(null);
    viewEditProfileLookingForText = null;
    viewEditProfileSaveButton.setOnClickListener(null);
    viewEditProfileSaveButton = null;
  }
}
