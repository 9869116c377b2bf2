/*
 * Binds MediaHistoryActivity's gridView to the media_grid view and clears it on unbind. The
 * one-argument constructor searches the activity's whole window, and the lookup throws when the
 * view is missing or is not a GridView.
 */
package com.ralvatec.bone.Activities;

import android.view.View;
import android.widget.GridView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvatec.bone.R;

public class MediaHistoryActivity_ViewBinding implements Unbinder {
    private MediaHistoryActivity target;

    @UiThread
    public MediaHistoryActivity_ViewBinding(MediaHistoryActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MediaHistoryActivity_ViewBinding(MediaHistoryActivity target, View source) {
        this.target = target;

        target.gridView = Utils.findRequiredViewAsType(source, R.id.media_grid, "field 'gridView'", GridView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MediaHistoryActivity target = this.target;
        // unbind nulls target, so it can run only once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.gridView = null;
    }
}
