/*
 * Connects MapFragment's four view fields to views found by id in the inflated layout, and clears
 * them again on unbind. Each lookup requires the view to exist with the expected type, otherwise
 * binding fails with an error naming the field.
 */
package com.ralvatec.bone.Fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvatec.bone.R;
import com.google.android.gms.maps.MapView;

public class MapFragment_ViewBinding implements Unbinder {
  private MapFragment target;

  @UiThread
  public MapFragment_ViewBinding(MapFragment target, View source) {
    this.target = target;

    target.relocate_btn = Utils.findRequiredViewAsType(source, R.id.relocate_btn, "field 'relocate_btn'", Button.class);
    target.locationSearchText = Utils.findRequiredViewAsType(source, R.id.location_search_text, "field 'locationSearchText'", EditText.class);
    target.locationPlaceRecyclerView = Utils.findRequiredViewAsType(source, R.id.location_place_recyclerView, "field 'locationPlaceRecyclerView'", RecyclerView.class);
    target.map = Utils.findRequiredViewAsType(source, R.id.map, "field 'map'", MapView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MapFragment target = this.target;
    // Unbinding twice throws, because the first call has already dropped the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.relocate_btn = null;
    target.locationSearchText = null;
    target.locationPlaceRecyclerView = null;
    target.map = null;
  }
}
