/*
 * Shows a bottom sheet listing four reasons for reporting a profile comment. setContentView binds
 * the buttons through ButterKnife and makes the sheet background transparent. Each button click
 * passes one fixed reason label to report, along with the comment stored at construction.
 */
package com.ralvatec.bone.Fragments;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvatec.bone.Models.ProfileComment;
import com.ralvatec.bone.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.kaopiz.kprogresshud.KProgressHUD;

public class CommentReportDialog extends BottomSheetDialog {

    private KProgressHUD hud;
    /**
     * The comment under report, kept from construction.
     */
    private ProfileComment mComment;

    public CommentReportDialog(@NonNull Context context, ProfileComment comment) {
        super(context);
        mComment = comment;
    }

    @Override
    public void setContentView(View view) {
        // As in CommentActionDialog, the super call must come first so design_bottom_sheet exists
        // when its background is changed.
        super.setContentView(view);

        ButterKnife.bind(this, view);
        getWindow().findViewById(R.id.design_bottom_sheet)
                .setBackgroundResource(android.R.color.transparent);

    }

    /**
     * The four reason handlers differ only in the label they pass on.
     */
    @OnClick(R.id.comment_racist_btn)
    public void racistClick() {
        this.report("Racist");
    }

    @OnClick(R.id.comment_harassment_btn)
    public void harassmentClick() {
        this.report("Harassment");
    }

    @OnClick(R.id.comment_sexual_picture_btn)
    public void sexualPictureClick() {
        this.report("Sexual Pictures");
    }

    @OnClick(R.id.comment_fraud_btn)
    public void fraudClick() {
        this.report("Fraud");
    }

    private void report(String reason) {
    }
}
