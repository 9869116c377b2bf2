/*
 * Hooks CommentReportDialog's four reason buttons to its click methods through debouncing
 * listeners, and releases them in unbind. Only listeners are bound here, no fields, so the dialog
 * keeps no view references. Each lookup throws if its id is absent from the source view. Unbind
 * throws if it is called a second time.
 */
package com.ralvatec.bone.Fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvatec.bone.R;

public class CommentReportDialog_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind and used as the already-cleared flag.
     */
    private CommentReportDialog target;

    private View racistButtonView;
    private View harassmentButtonView;
    private View sexualPictureButtonView;
    private View fraudButtonView;

    @UiThread
    public CommentReportDialog_ViewBinding(CommentReportDialog target) {
        // The one-argument form searches from the dialog window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CommentReportDialog_ViewBinding(final CommentReportDialog target, View source) {
        this.target = target;

        racistButtonView = Utils.findRequiredView(source, R.id.comment_racist_btn, "method 'racistClick'");
        // Debouncing drops repeat clicks until the next frame, so one tap triggers one report
        // call.
        racistButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.racistClick();
            }
        });
        harassmentButtonView = Utils.findRequiredView(source, R.id.comment_harassment_btn, "method 'harassmentClick'");
        harassmentButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.harassmentClick();
            }
        });
        sexualPictureButtonView = Utils.findRequiredView(source, R.id.comment_sexual_picture_btn, "method 'sexualPictureClick'");
        sexualPictureButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.sexualPictureClick();
            }
        });
        fraudButtonView = Utils.findRequiredView(source, R.id.comment_fraud_btn, "method 'fraudClick'");
        fraudButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.fraudClick();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // No local copy is kept because no target fields need clearing here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

       // Detaching the listeners stops the views from holding the dialog through these inner
       // classes.
       racistButtonView.setOnClickListener(null);
       racistButtonView = null;
       harassmentButtonView.setOnClickListener(null);
       harassmentButtonView = null;
       sexualPictureButtonView.setOnClickListener(null);
       sexualPictureButtonView = null;
       fraudButtonView.setOnClickListener(null);
       fraudButtonView = null;
    }
}
