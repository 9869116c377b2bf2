/*
 * Bottom sheet of chat actions whose labels and row visibility come from three flags given at
 * construction. Each button dismisses the sheet, then makes one call on the ChatOptionsListener if
 * a listener was given. The status and album buttons are toggles: the same flag picks both the
 * label shown and which of two listener methods fires, so the label always matches the action.
 * Views are bound in setContentView, so the labels and visibility are set only once a caller sets
 * the content view.
 */
package com.ralvatec.bone.Fragments;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvatec.bone.Interfaces.ChatOptionsListener;
import com.ralvatec.bone.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.kaopiz.kprogresshud.KProgressHUD;

public class ChatOptionsMenu extends BottomSheetDialog {

    @BindView(R.id.chat_option_status_layout) LinearLayout statusLayout;
    @BindView(R.id.chat_option_status_button) Button statusButton;
    @BindView(R.id.chat_option_lock_album) Button lockAlumButton;

    private KProgressHUD hud;
    /**
     * The three flags are assigned only in the constructor. Showing a different state needs a new
     * menu instance.
     */
    private boolean isAppearOffline = false;
    private boolean hasChatHistory = false;
    private boolean albumIsUnlocked = false;
    private ChatOptionsListener optionsListener;

    public ChatOptionsMenu(@NonNull Context context, boolean isAppearOffline, boolean albumIsUnlocked, boolean hasChatHistory, ChatOptionsListener listener) {
        super(context);
        this.isAppearOffline = isAppearOffline;
        this.albumIsUnlocked = albumIsUnlocked;
        this.hasChatHistory = hasChatHistory;
        this.optionsListener = listener;
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // Binding has to come before the setup below, which reads the bound fields.
        ButterKnife.bind(this, view);
        Window window = getWindow();
        // The material bottom-sheet container is made transparent so that only the layout's own
        // background shows.
        View bottomSheet = window.findViewById(R.id.design_bottom_sheet);
        bottomSheet.setBackgroundResource(android.R.color.transparent);
        // The status toggle row is shown only when hasChatHistory is true.
        if(hasChatHistory){
            statusLayout.setVisibility(View.VISIBLE);
        }else{
            statusLayout.setVisibility(View.GONE);
        }
        // The label names the action, not the current state: a user who appears offline sees "Go
        // Online".
        if(isAppearOffline) { statusButton.setText("Go Online"); } else { statusButton.setText("Go Offline");}
        if(albumIsUnlocked) { lockAlumButton.setText("Lock Album"); } else { lockAlumButton.setText("Unlock Album");}
    }

    @OnClick(R.id.chat_option_viewprofile) public void viewProfileClick(){
        // Dismissal happens first, so the sheet closes even when no listener was given.
        dismiss();
        if(optionsListener != null) optionsListener.onClickViewProfile();
    }
    @OnClick(R.id.chat_option_add_group) public void addGroupClick(){
        dismiss();
        if(optionsListener != null) optionsListener.onClickAddToGroup();
    }
    @OnClick(R.id.chat_option_referral) public void referralClick(){
        dismiss();
        if(optionsListener != null) optionsListener.onClickReferral();
    }
    @OnClick(R.id.chat_option_status_button) public void statusClick(){
        dismiss();
        if(optionsListener != null) {
            // Uses the same flag that chose the label. When isAppearOffline is true the button
            // reads "Go Online" and calls onClickGoOnline.
            if(isAppearOffline) optionsListener.onClickGoOnline();
            else optionsListener.onClickGoOffline();
        }
    }
    @OnClick(R.id.chat_option_lock_album) public void lockAlbumClick(){
        dismiss();
        if(optionsListener != null) {
            // When albumIsUnlocked is true the button reads "Lock Album" and calls
            // onClickLockAlbum; otherwise it calls onClickUnlockAlbum.
            if(albumIsUnlocked) optionsListener.onClickLockAlbum();
            else optionsListener.onClickUnlockAlbum();
        }
    }
    @OnClick(R.id.chat_option_media_history) public void mediaHistoryClick(){
        dismiss();
        if(optionsListener != null) optionsListener.onClickMediaHistory();
    }
}
