/*
 * Shows a bottom sheet of actions on one profile comment (delete, chat, block, report).
 * setContentView binds the four rows through ButterKnife and shows only those that fit the current
 * user's relation to the comment. Delete and block each send an asynchronous Retrofit request
 * under a progress HUD. Delete reports success to the caller through CommentActionResult, while
 * block announces success with a local broadcast. Chat and report close the sheet and start an
 * activity, and every click handler depends on setContentView having bound the views first.
 */
package com.ralvatec.bone.Fragments;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvatec.bone.API.APIBuilder;
import com.ralvatec.bone.API.API_Interface;
import com.ralvatec.bone.API.API_Response;
import com.ralvatec.bone.API.ErrorResponse;
import com.ralvatec.bone.Activities.ReportProfileActivity;
import com.ralvatec.bone.Activities.chat.ChatActivity;
import com.ralvatec.bone.Interfaces.CommentActionResult;
import com.ralvatec.bone.Models.ProfileComment;
import com.ralvatec.bone.Models.User;
import com.ralvatec.bone.R;
import com.ralvatec.bone.Utils.BoneConstants;
import com.ralvatec.bone.Utils.Utils;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommentActionDialog extends BottomSheetDialog {

    /**
     * A new spinner is made for each network action; the field lets the asynchronous callback
     * dismiss the same instance that was shown.
     */
    private KProgressHUD hud;
    /**
     * The comment every action works on; its author, profile owner and id choose the visible rows
     * and fill the request parameters.
     */
    private ProfileComment mComment;

    // Interface that lets the module that calls this controller communicate with it
    private CommentActionResult mActionResult;

    /**
     * Each row wraps one action button; ButterKnife fills these in setContentView, so they are
     * null until then.
     */
    @BindView(R.id.comment_delete_layout) LinearLayout deleteLayout;
    @BindView(R.id.comment_chat_layout) LinearLayout chatLayout;
    @BindView(R.id.comment_block_layout) LinearLayout blockLayout;
    @BindView(R.id.comment_report_layout) LinearLayout reportLayout;

    /**
     * Only stores the comment and listener; the caller must then call setContentView with a layout
     * holding all four rows and buttons, because a missing id makes ButterKnife's binding throw.
     */
    public CommentActionDialog(@NonNull Context context, ProfileComment comment, CommentActionResult result) {
        super(context);

        mComment = comment;
        mActionResult = result;
    }

    @Override
    public void setContentView(View view) {
        // The super call runs first so the bottom sheet container with design_bottom_sheet exists
        // before its background is made transparent, letting the content's own shape show.
        super.setContentView(view);
        ButterKnife.bind(this, view);
        getWindow().findViewById(R.id.design_bottom_sheet)
                .setBackgroundResource(android.R.color.transparent);

        // Every row starts hidden and the rules below reveal them, so a row appears only when a
        // rule selects it.
        deleteLayout.setVisibility(View.GONE);
        chatLayout.setVisibility(View.GONE);
        blockLayout.setVisibility(View.GONE);
        reportLayout.setVisibility(View.GONE);

        User user = Utils.getInstance().getCurrentUser();
        // The comment's author gets only delete; anyone else gets chat and block. For example,
        // with current user 7, a comment from 7 on profile 9 shows delete alone, and a comment
        // from 3 on profile 7 shows chat, block and report.
        if (user.getId() == mComment.getFromUserId()) {
            deleteLayout.setVisibility(View.VISIBLE);
        } else {
            chatLayout.setVisibility(View.VISIBLE);
            blockLayout.setVisibility(View.VISIBLE);
        }

        // Report appears only when the comment sits on the current user's own profile, and it adds
        // to either branch above.
        if (user.getId() == mComment.getUserId()) {
            reportLayout.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.comment_delete_btn)
    public void deleteButtonClick() {
        // The sheet closes before the request starts; the HUD, built from the dialog's context,
        // stays up until either callback dismisses it.
        dismiss();
        hud = KProgressHUD.create(getContext()).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        hud.show();

        User user = Utils.getInstance().getCurrentUser();
        API_Interface request = APIBuilder.Builder().create(API_Interface.class);
        // Sends the comment id, its author id and the user's token; Retrofit on Android runs the
        // call in the background and delivers both callbacks on the main thread.
        request.deleteComment(mComment.getId(), mComment.getFromUserId(), user.getToken()).enqueue(new Callback<API_Response>() {
            @Override
            public void onResponse(Call<API_Response> call, Response<API_Response> response) {
                hud.dismiss();
                if (response.isSuccessful()) {
                    API_Response deleteResponse = response.body();
                    // A 2xx reply can still carry isSuccess false; then its message is toasted and
                    // the listener is not told.
                    if (deleteResponse.isSuccess()) {
                        // The listener is optional; without one the comment is still deleted on
                        // the server, but no screen is updated.
                        if (mActionResult != null)
                            mActionResult.didDeleteComment(mComment);
                    }
                    else Utils.getInstance().showToast(getContext(), deleteResponse.getMessage());
                } else {
                    // A non-2xx response is read as ErrorResponse JSON to show its message. If
                    // reading the body fails, or it is no such JSON (a gateway's error page, an
                    // empty body), the stack trace is printed and no toast appears.
                    ResponseBody body = response.errorBody();
                    try {
                        String jsonStr = body.string();
                        Gson errorBuilder = new GsonBuilder().create();
                        ErrorResponse error = errorBuilder.fromJson(jsonStr, ErrorResponse.class);

                        Utils.getInstance().showToast(getContext(), error.getMessage());
                    } catch (IOException | RuntimeException ex) {
                        ex.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(Call<API_Response> call, Throwable t) {
                // onFailure covers replies that never arrived, so the toast always points at the
                // connection.
                hud.dismiss();
                Utils.getInstance().showToast(getContext(), "Please check your internet connection");
            }
        });
    }

    @OnClick(R.id.comment_block_btn)
    public void blockButtonClick() {
        dismiss();

        hud = KProgressHUD.create(getContext()).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        hud.show();

        User user = Utils.getInstance().getCurrentUser();
        API_Interface request = APIBuilder.Builder().create(API_Interface.class);
        // The current user is the blocker and the comment's author is the one blocked.
        request.blockUser(user.getId(), mComment.getFromUserId(), user.getToken()).enqueue(new Callback<API_Response>() {
            @Override
            public void onResponse(Call<API_Response> call, Response<API_Response> response) {
                hud.dismiss();
                if (response.isSuccessful()) {
                    API_Response blockResponse = response.body();
                    if (blockResponse.isSuccess()) {
                        Utils.getInstance().showToast(getContext(), "User blocked");
                        // The local broadcast lets any registered screen react without a reference
                        // to this dialog; it fires only on an isSuccess reply.
                        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent(BoneConstants.BROADCAST_BLOCKED_USER));
                    } else
                        Utils.getInstance().showToast(getContext(), blockResponse.getMessage());

                } else {
                    // The error body is read the same way as in the delete handler.
                    ResponseBody body = response.errorBody();
                    try {
                        String jsonStr = body.string();
                        Gson errorBuilder = new GsonBuilder().create();
                        ErrorResponse error = errorBuilder.fromJson(jsonStr, ErrorResponse.class);

                        Utils.getInstance().showToast(getContext(), error.getMessage());
                    } catch (IOException | RuntimeException ex) {
                        ex.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(Call<API_Response> call, Throwable t) {
                hud.dismiss();
                Utils.getInstance().showToast(getContext(), "Please check your internet connection");
            }
        });
    }

    @OnClick(R.id.comment_chat_btn)
    public void chatButtonClick() {
        this.dismiss();
        Intent chatIntent = new Intent(getContext(), ChatActivity.class);
        // Chat opens with the comment's author, passed under the "userId" extra.
        chatIntent.putExtra("userId", mComment.getFromUserId());
        getContext().startActivity(chatIntent);
    }

    @OnClick(R.id.comment_report_btn)
    public void reportButtonClick() {
        dismiss();
        Intent reportIntent = new Intent(getContext(), ReportProfileActivity.class);
        // The report targets the comment rather than a profile: isReportProfile is false and the
        // comment id travels as reviewId.
        reportIntent.putExtra("userId", 0);
        reportIntent.putExtra("isReportProfile", false);
        reportIntent.putExtra("reviewId", mComment.getId());
        getContext().startActivity(reportIntent);
    }

}
