/*
 * Binds MainFragment's view fields (recycler views, layouts, a grid, search and refresh widgets, a
 * link and a toolbar) and two click handlers, then clears them in unbind. There is only the
 * two-argument constructor, so the caller passes the inflated root view. Each lookup throws if its
 * id is missing or the widget type differs, so the layout and the fields must change together.
 * Unbind nulls every field and listener, and a second call throws.
 */
package com.ralvatec.bone.Fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvatec.bone.R;

public class MainFragment_ViewBinding implements Unbinder {
    private MainFragment target;

    /**
     * Kept only so unbind can detach their listeners.
     */
    private View viewAllNewGuysLinkView;
    private View searchOnlineButtonView;

    @UiThread
    public MainFragment_ViewBinding(MainFragment target, View source) {
        this.target = target;

        target.topMen_recyclerView = Utils.findRequiredViewAsType(source, R.id.topMen_recyclerView, "field 'topMen_recyclerView'", RecyclerView.class);
        target.topMenLayout = Utils.findRequiredViewAsType(source, R.id.topMen_Layout, "field 'topMenLayout'", LinearLayout.class);
        // The layout must hold a RecyclerView under users_grid_view; newGuysGrid below is the
        // actual GridView.
        target.usersGridView = Utils.findRequiredViewAsType(source, R.id.users_grid_view, "field 'usersGridView'", RecyclerView.class);
        target.searchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'searchLayout'", FrameLayout.class);
        target.newGuysGrid = Utils.findRequiredViewAsType(source, R.id.new_guys_grid, "field 'newGuysGrid'", GridView.class);
        target.searchView = Utils.findRequiredViewAsType(source, R.id.searchByNameView, "field 'searchView'", SearchView.class);
        target.search_recyclerView = Utils.findRequiredViewAsType(source, R.id.search_recyclerView, "field 'search_recyclerView'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeContainer, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);

        View view;
        // One view serves as both a field and a click target: it is found once, and castView then
        // checks that it is a TextView.
        view = Utils.findRequiredView(source, R.id.viewall_new_guys_link, "field 'viewAllNewGuysLink' and method 'viewAllNewGuysClick'");
        target.viewAllNewGuysLink = Utils.castView(view, R.id.viewall_new_guys_link, "field 'viewAllNewGuysLink'", TextView.class);
        viewAllNewGuysLinkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.viewAllNewGuysClick();
            }
        });
        target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);

        // This button gets only a click handler and no field on the fragment.
        view = Utils.findRequiredView(source, R.id.search_online_button, "method 'searchOnlineButtonClick'");
        searchOnlineButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.searchOnlineButtonClick();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // A local copy lets the fields be cleared after this.target is already null.
        MainFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topMen_recyclerView = null;
        target.topMenLayout = null;
        target.usersGridView = null;
        target.searchLayout = null;
        target.newGuysGrid = null;
        target.searchView = null;
        target.search_recyclerView = null;
        target.swipeRefreshLayout = null;
        target.viewAllNewGuysLink = null;
        target.toolBar = null;

        // Removing the listeners stops the views from keeping the fragment reachable after unbind.
        viewAllNewGuysLinkView.setOnClickListener(null);
        viewAllNewGuysLinkView = null;
        searchOnlineButtonView.setOnClickListener(null);
        searchOnlineButtonView = null;
    }
}
