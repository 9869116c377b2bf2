/*
 * Connects NewGroupActivity's annotated view fields and click handlers to views in its layout, and
 * undoes both in unbind. Each field is looked up in the source view by id, and a lookup throws
 * when the view is missing or of the wrong type. Four views get a click listener that calls the
 * matching activity method, and each of them is kept in its own field so unbind can detach that
 * listener.
 */
package com.ralvatec.bone.Activities;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.lujun.androidtagview.TagContainerLayout;

import com.ralvatec.bone.R;

public class NewGroupActivity_ViewBinding implements Unbinder {
    private NewGroupActivity target;

    /**
     * These four fields hold the clickable views only so unbind can remove their listeners.
     */
    private View view7f0a01a2;
    private View view7f0a02a3;
    private View view7f0a002a;
    private View view7f0a0216;

    @UiThread
    public NewGroupActivity_ViewBinding(NewGroupActivity target) {
        // The one-argument constructor searches the activity's whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewGroupActivity_ViewBinding(final NewGroupActivity target, View source) {
        this.target = target;

        View view;
        target.searchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'searchLayout'", FrameLayout.class);
        target.newGuysGrid = Utils.findRequiredViewAsType(source, R.id.new_guys_grid, "field 'newGuysGrid'", GridView.class);
        target.searchView = Utils.findRequiredViewAsType(source, R.id.searchByNameView, "field 'searchView'", SearchView.class);
        target.search_recyclerView = Utils.findRequiredViewAsType(source, R.id.search_recyclerView, "field 'search_recyclerView'", RecyclerView.class);
        target.tagContainerLayout = Utils.findRequiredViewAsType(source, R.id.tagContainer, "field 'tagContainerLayout'", TagContainerLayout.class);
        target.newGroupText = Utils.findRequiredViewAsType(source, R.id.new_group_name_text, "field 'newGroupText'", TextView.class);
        // The confirm button is both a field and a click target, so one lookup serves both and the
        // error text names both.
        view = Utils.findRequiredView(source, R.id.new_group_confirm, "field 'confirmButton' and method 'confirmClick'");
        target.confirmButton = Utils.castView(view, R.id.new_group_confirm, "field 'confirmButton'", Button.class);
        view7f0a01a2 = view;
        // The debouncing listener drops a second click that arrives before the first is handled,
        // so a quick double tap calls confirmClick once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.confirmClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.viewall_new_guys_link, "field 'viewAllNewGuysLink' and method 'viewAllNewGuysClick'");
        target.viewAllNewGuysLink = Utils.castView(view, R.id.viewall_new_guys_link, "field 'viewAllNewGuysLink'", TextView.class);
        view7f0a02a3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewAllNewGuysClick();
            }
        });
        // The add and cancel buttons have no fields in the activity; the views are kept here only
        // for unbind.
        view = Utils.findRequiredView(source, R.id.add_users_btn, "method 'addButtonClick'");
        view7f0a002a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addButtonClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.search_cancel_button, "method 'searchCancelButtonClick'");
        view7f0a0216 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.searchCancelButtonClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NewGroupActivity target = this.target;
        // unbind nulls target, so it can run only once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.searchLayout = null;
        target.newGuysGrid = null;
        target.searchView = null;
        target.search_recyclerView = null;
        target.tagContainerLayout = null;
        target.newGroupText = null;
        target.confirmButton = null;
        target.viewAllNewGuysLink = null;

        // Removing the listeners stops these views from calling into the activity after unbind.
        view7f0a01a2.setOnClickListener(null);
        view7f0a01a2 = null;
        view7f0a02a3.setOnClickListener(null);
        view7f0a02a3 = null;
        view7f0a002a.setOnClickListener(null);
        view7f0a002a = null;
        view7f0a0216.setOnClickListener(null);
        view7f0a0216 = null;
    }
}
