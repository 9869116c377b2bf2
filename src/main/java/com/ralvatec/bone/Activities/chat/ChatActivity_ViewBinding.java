/*
 * Wires ChatActivity to its layout. The constructor finds each required view by id, assigns it to
 * the matching activity field, and hooks up listeners that forward to the activity's handlers:
 * mostly debounced click listeners, plus a focus listener and a text watcher on the message input.
 * A missing id, or a view of the wrong type, throws during construction, and the error message
 * quotes the field and method names. The binding keeps its own reference to every view that got a
 * listener, and to the watcher instance, so unbind can detach them after nulling the activity's
 * fields. Unbind works once and then throws.
 */
package com.ralvatec.bone.Activities.chat;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvatec.bone.R;

public class ChatActivity_ViewBinding implements Unbinder {
  private ChatActivity target;

  /**
   * References to each view that received a listener, kept so unbind can detach it even though the
   * activity's own fields are cleared first.
   */
  private View voiceCallButton;

  private View optionsButton;

  private View plusButton;

  private View chatText;

  /**
   * Kept so unbind can pass this same instance to removeTextChangedListener; a new watcher would
   * not match, and this one would stay attached.
   */
  private TextWatcher chatTextWatcher;

  private View sendButton;

  private View viewAllNewGuysLink;

  private View searchCancelButton;

  private View cameraButton;

  private View galleryButton;

  private View locationButton;

  private View addGroupCancel;

  @UiThread
  public ChatActivity_ViewBinding(ChatActivity target) {
    // Uses the window's decor view as the search root, so the layout must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatActivity_ViewBinding(final ChatActivity target, View source) {
    this.target = target;

    View view;
    // Views bound only to fields, such as this status image, get no listener, so the binding keeps
    // no reference to clean up for them.
    target.statusImageView = Utils.findRequiredViewAsType(source, R.id.chat_user_status_img, "field 'statusImageView'", ImageView.class);
    target.userNameText = Utils.findRequiredViewAsType(source, R.id.chat_user_name_text, "field 'userNameText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.chat_voicecall_btn, "field 'voiceCallButton' and method 'callButtonClick'");
    target.voiceCallButton = Utils.castView(view, R.id.chat_voicecall_btn, "field 'voiceCallButton'", Button.class);
    voiceCallButton = view;
    // Each click goes through a DebouncingOnClickListener, which ignores clicks that arrive too
    // soon after an accepted one, so rapid taps on call or send reach the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_options_button, "field 'optionsButton' and method 'optionButtonClick'");
    target.optionsButton = Utils.castView(view, R.id.chat_options_button, "field 'optionsButton'", Button.class);
    optionsButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.optionButtonClick();
      }
    });
    target.attachLayout = Utils.findRequiredViewAsType(source, R.id.chat_attach_layout, "field 'attachLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.chat_plus_btn, "field 'plusButton' and method 'plusButtonClick'");
    target.plusButton = Utils.castView(view, R.id.chat_plus_btn, "field 'plusButton'", Button.class);
    plusButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.plusButtonClick();
      }
    });
    // This input gets both a focus listener and a text watcher; castView below confirms it is a
    // TextView, and the later cast used to add the watcher relies on that check.
    view = Utils.findRequiredView(source, R.id.chat_type_text, "field 'chatText', method 'chatTextFocusChange', and method 'chatTextChange'");
    target.chatText = Utils.castView(view, R.id.chat_type_text, "field 'chatText'", TextView.class);
    chatText = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.chatTextFocusChange(p0, p1);
      }
    });
    // Only onTextChanged reaches the activity, and it passes no arguments, so chatTextChange gets
    // no details of the edit; the before and after callbacks are left empty.
    chatTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.chatTextChange();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(chatTextWatcher);
    view = Utils.findRequiredView(source, R.id.chat_send_btn, "field 'sendButton' and method 'sendButtonClick'");
    target.sendButton = Utils.castView(view, R.id.chat_send_btn, "field 'sendButton'", Button.class);
    sendButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendButtonClick();
      }
    });
    // The record button is bound to a field only and gets no listener here, so unbind just nulls
    // the field.
    target.chat_record_btn = Utils.findRequiredViewAsType(source, R.id.chat_record_btn, "field 'chat_record_btn'", Button.class);
    target.chatRecyclerView = Utils.findRequiredViewAsType(source, R.id.chat_recyclerView, "field 'chatRecyclerView'", RecyclerView.class);
    target.addGroupLayout = Utils.findRequiredViewAsType(source, R.id.add_group_layout, "field 'addGroupLayout'", LinearLayout.class);
    target.groupsRecyclerView = Utils.findRequiredViewAsType(source, R.id.groups_recyclerView, "field 'groupsRecyclerView'", RecyclerView.class);
    target.searchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'searchLayout'", FrameLayout.class);
    target.newGuysGrid = Utils.findRequiredViewAsType(source, R.id.new_guys_grid, "field 'newGuysGrid'", GridView.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.searchByNameView, "field 'searchView'", SearchView.class);
    target.search_recyclerView = Utils.findRequiredViewAsType(source, R.id.search_recyclerView, "field 'search_recyclerView'", RecyclerView.class);
    target.chronometer = Utils.findRequiredViewAsType(source, R.id.chronometer, "field 'chronometer'", Chronometer.class);
    view = Utils.findRequiredView(source, R.id.viewall_new_guys_link, "field 'viewAllNewGuysLink' and method 'viewAllNewGuysClick'");
    target.viewAllNewGuysLink = Utils.castView(view, R.id.viewall_new_guys_link, "field 'viewAllNewGuysLink'", TextView.class);
    viewAllNewGuysLink = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewAllNewGuysClick();
      }
    });
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", FrameLayout.class);
    // From here on, five views are bound for clicks only, with no activity field, so the binding's
    // own reference is the only handle unbind has on them.
    view = Utils.findRequiredView(source, R.id.search_cancel_button, "method 'searchCancelButtonClick'");
    searchCancelButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchCancelButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_camera_btn, "method 'cameraButtonClick'");
    cameraButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cameraButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_gallery_btn, "method 'galleryButtonClick'");
    galleryButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.galleryButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_location_btn, "method 'locationButtonClick'");
    locationButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.locationButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_group_cancel, "method 'addGroupCancelClick'");
    addGroupCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addGroupCancelClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatActivity target = this.target;
    // Clearing target right after this check turns a second unbind into an IllegalStateException
    // rather than a null dereference on the already-cleared view references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusImageView = null;
    target.userNameText = null;
    target.voiceCallButton = null;
    target.optionsButton = null;
    target.attachLayout = null;
    target.plusButton = null;
    target.chatText = null;
    target.sendButton = null;
    target.chat_record_btn = null;
    target.chatRecyclerView = null;
    target.addGroupLayout = null;
    target.groupsRecyclerView = null;
    target.searchLayout = null;
    target.newGuysGrid = null;
    target.searchView = null;
    target.search_recyclerView = null;
    target.chronometer = null;
    target.viewAllNewGuysLink = null;
    target.progress = null;

    // Each listener is removed through the binding's references because the activity fields were
    // nulled above.
    voiceCallButton.setOnClickListener(null);
    voiceCallButton = null;
    optionsButton.setOnClickListener(null);
    optionsButton = null;
    plusButton.setOnClickListener(null);
    plusButton = null;
    // Both listeners on the chat input are detached: the focus listener by setting it to null, and
    // the watcher by removing the saved instance, before the references are dropped.
    chatText.setOnFocusChangeListener(null);
    ((TextView) chatText).removeTextChangedListener(chatTextWatcher);
    chatTextWatcher = null;
    chatText = null;
    sendButton.setOnClickListener(null);
    sendButton = null;
    viewAllNewGuysLink.setOnClickListener(null);
    viewAllNewGuysLink = null;
    searchCancelButton.setOnClickListener(null);
    searchCancelButton = null;
    cameraButton.setOnClickListener(null);
    cameraButton = null;
    galleryButton.setOnClickListener(null);
    galleryButton = null;
    locationButton.setOnClickListener(null);
    locationButton = null;
    addGroupCancel.setOnClickListener(null);
    addGroupCancel = null;
  }
}
