/*
 * Connects CommentActionDialog's four row fields and four click handlers to views found under a
 * source view, and undoes all of it in unbind. Construction must follow layout inflation, since
 * each lookup throws if its id is missing or, for the rows, is not a LinearLayout. The dialog's
 * click methods run only through the listeners set here. A second unbind finds target null and
 * throws.
 */
package com.ralvatec.bone.Fragments;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvatec.bone.R;

public class CommentActionDialog_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks this binding as used up.
     */
    private CommentActionDialog target;

    /**
     * Kept only so unbind can detach their click listeners.
     */
    private View deleteButtonView;
    private View blockButtonView;
    private View chatButtonView;
    private View reportButtonView;

    @UiThread
    public CommentActionDialog_ViewBinding(CommentActionDialog target) {
        // The one-argument form searches the whole dialog window, starting from its decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CommentActionDialog_ViewBinding(final CommentActionDialog target, View source) {
        this.target = target;

        target.deleteLayout = Utils.findRequiredViewAsType(source, R.id.comment_delete_layout, "field 'deleteLayout'", LinearLayout.class);
        target.chatLayout = Utils.findRequiredViewAsType(source, R.id.comment_chat_layout, "field 'chatLayout'", LinearLayout.class);
        target.blockLayout = Utils.findRequiredViewAsType(source, R.id.comment_block_layout, "field 'blockLayout'", LinearLayout.class);
        target.reportLayout = Utils.findRequiredViewAsType(source, R.id.comment_report_layout, "field 'reportLayout'", LinearLayout.class);

        deleteButtonView = Utils.findRequiredView(source, R.id.comment_delete_btn, "method 'deleteButtonClick'");
        // ButterKnife's debouncing listener drops repeat clicks until the next frame, so a double
        // tap does not send two delete requests.
        deleteButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.deleteButtonClick();
            }
        });
        blockButtonView = Utils.findRequiredView(source, R.id.comment_block_btn, "method 'blockButtonClick'");
        blockButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.blockButtonClick();
            }
        });
        chatButtonView = Utils.findRequiredView(source, R.id.comment_chat_btn, "method 'chatButtonClick'");
        chatButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.chatButtonClick();
            }
        });
        reportButtonView = Utils.findRequiredView(source, R.id.comment_report_btn, "method 'reportButtonClick'");
        reportButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.reportButtonClick();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // A local copy lets the target's fields be cleared after this.target is already null.
        CommentActionDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.deleteLayout = null;
        target.chatLayout = null;
        target.blockLayout = null;
        target.reportLayout = null;

        // Removing the listeners stops the views from keeping the dialog reachable through these
        // inner classes.
        deleteButtonView.setOnClickListener(null);
        deleteButtonView = null;
        blockButtonView.setOnClickListener(null);
        blockButtonView = null;
        chatButtonView.setOnClickListener(null);
        chatButtonView = null;
        reportButtonView.setOnClickListener(null);
        reportButtonView = null;
    }
}
