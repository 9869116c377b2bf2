/*
 * Shows a Google map where the user picks a location by tapping the map or by choosing a Places
 * autocomplete suggestion, and reports the pick to the parent fragment when the relocate button is
 * pressed. newInstance stores the starting coordinates in the arguments, and onCreate reads them
 * back and creates the Places client. onViewCreated starts the MapView, whose onMapReady callback
 * stores the map and calls initMap to place the first marker. Typing drives the autocomplete
 * adapter, and a chosen suggestion goes through onPlaceClick, a place fetch and setMarker.
 * setMarker owns the single marker and optional radius circle that the button later reads.
 */
package com.ralvatec.bone.Fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvatec.bone.Adapters.PlaceAutocompleteAdapter;
import com.ralvatec.bone.R;
import com.ralvatec.bone.Utils.ImeUtils;
import com.ralvatec.bone.Utils.Utils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MapFragment extends Fragment implements
        OnMapReadyCallback,
        TextWatcher,
        PlaceAutocompleteAdapter.PlaceAutoCompleteInterface,
        GoogleApiClient.OnConnectionFailedListener
{
    /**
     * Starting coordinates copied from the arguments in onCreate and used only by initMap; without
     * arguments both stay 0.0, so the map opens at latitude 0, longitude 0.
     */
    private double lat;
    private double lng;

    private GoogleMap mMap;
    private SupportMapFragment supportMapFragment;
    /**
     * Null until the first setMarker call after the map is ready; after that the same marker is
     * moved, never re-added.
     */
    private Marker currentMarker;
    /**
     * Created together with the marker only when a location radius is configured, so it may stay
     * null for the fragment's whole life.
     */
    private Circle mapCircle;

    //Google Place
    private PlaceAutocompleteAdapter mPlaceAutocompleteAdapter;
    private PlacesClient placesClient;

    @BindView(R.id.map)
    MapView map;
    @BindView(R.id.relocate_btn)
    Button relocate_btn;
    @BindView(R.id.location_search_text)
    EditText locationSearchText;
    @BindView(R.id.location_place_recyclerView)
    RecyclerView locationPlaceRecyclerView;

    /**
     * Taken from the parent fragment in onAttach and cleared in onDetach, so it is only usable
     * while the fragment is attached.
     */
    private OnMapFragmentListener mListener;

    public interface OnMapFragmentListener {
        void onNewLocationPicked(double lat, double lng);
    }

    public MapFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keys must match the ones written by newInstance; a missing key reads as 0.0.
        if (getArguments() != null) {
            lat = getArguments().getDouble("EXTRA_LATITUDE");
            lng = getArguments().getDouble("EXTRA_LONGITUDE");
        }
        //Initialize Places Api
        placesClient = Places.createClient(getContext());
        mPlaceAutocompleteAdapter = new PlaceAutocompleteAdapter(getContext(), R.layout.location_place_item, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_map, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // MapView needs the fragment lifecycle forwarded by hand. onCreate must run before
        // getMapAsync, and onStart, onResume, onPause, onStop and onDestroy below forward the rest.
        map.onCreate(savedInstanceState);
        // The map arrives asynchronously in onMapReady, so mMap is null until then and setMarker
        // does nothing in the meantime.
        map.getMapAsync(this);

        //Search Place Auto Complete
        locationSearchText.addTextChangedListener(this);

        LinearLayoutManager layoutManager;
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        locationPlaceRecyclerView.setLayoutManager(layoutManager);
        locationPlaceRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Passing this as the click interface routes every suggestion tap to onPlaceClick.
        mPlaceAutocompleteAdapter = new PlaceAutocompleteAdapter(getContext(), R.layout.location_place_item, this);
        locationPlaceRecyclerView.setAdapter(mPlaceAutocompleteAdapter);

        relocate_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the marker's position, which is the last tapped or searched location;
                // there is none until the map has loaded.
                if (currentMarker == null) return;
                mListener.onNewLocationPicked(currentMarker.getPosition().latitude, currentMarker.getPosition().longitude);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener must be the parent fragment, not the activity; attaching the fragment under
        // any other parent throws at attach time.
        if (getParentFragment() instanceof OnMapFragmentListener) {
            mListener = (OnMapFragmentListener) getParentFragment();
        } else {
            throw new RuntimeException(getParentFragment().toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        map.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        map.onStop();
    }
    @Override
    public void onResume(){
        super.onResume();
        map.onResume();
    }

    @Override
    public void onPause(){
        super.onPause();
        map.onPause();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        map.onDestroy();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // initMap needs mMap, so it can only run from here.
        initMap();
    }

    private void initMap(){
        // Both the camera and the first marker start at the argument coordinates, at zoom 6.
        LatLng latLng = new LatLng(lat, lng);

        CameraUpdate center =
                CameraUpdateFactory.newLatLngZoom(latLng, 6);
        mMap.animateCamera(center);
        setMarker(latLng);
        // Each tap moves the marker and circle to the tapped point but leaves the camera where it
        // is.
        mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                setMarker(latLng);
            }
        });
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // An empty box hides the suggestion list; every change, the empty string included, is
        // still passed on to the adapter's search.
        if (s.toString().equals("")){
            locationPlaceRecyclerView.setVisibility(View.GONE);
        }else{
            locationPlaceRecyclerView.setVisibility(View.VISIBLE);
        }
        mPlaceAutocompleteAdapter.search(s.toString());
    }

    @Override
    public void onPlaceClick(ArrayList<AutocompletePrediction> mResultList, int position) {
        //Get id place on position
        ImeUtils.hideIme(locationSearchText);
        // Clearing the box fires onTextChanged with an empty string, which hides the suggestion
        // list.
        locationSearchText.setText("");

        // Only the place id of the tapped row is used; the details are fetched again so the
        // coordinates are available.
        if (mResultList != null) {
            //Define a Place ID
            final String placeId = mResultList.get(position).getPlaceId();

            //Specify the fields to return
            final List<Place.Field> placeFields = Arrays.asList(Place.Field.ID, Place.Field.NAME,
                    Place.Field.LAT_LNG);

            //Request
            FetchPlaceRequest request = FetchPlaceRequest.builder(placeId, placeFields).build();

            //Fetch place details
            placesClient.fetchPlace(request).addOnSuccessListener(response -> {

                // Runs asynchronously after the fetch succeeds, then recenters at zoom 6 and moves
                // the marker to the place.
                Place place = response.getPlace();

                LatLng latLng = place.getLatLng();
                CameraUpdate center =
                        CameraUpdateFactory.newLatLngZoom(latLng, 6);
                mMap.animateCamera(center);
                setMarker(latLng);

            }).addOnFailureListener(exception -> {
                // Only ApiException failures show a toast with their message; any other failure is
                // ignored.
                if (exception instanceof ApiException) {
                    Utils.getInstance().showToast(getContext(), exception.getMessage());
                }
            });

        }
    }

    private void setMarker(LatLng latLng){
        // A null position or a map that is not ready yet makes this a no-op.
        if (latLng == null || mMap == null) return;
        if (currentMarker == null){
            // The icon is scaled to 50 dp in pixels; for example, at density 2.0 it becomes a 100
            // by 100 pixel bitmap.
            float scale = getResources().getDisplayMetrics().density;
            Bitmap fiftyDp = ((BitmapDrawable)getResources().getDrawable(R.drawable.locate)).getBitmap();
            fiftyDp = Bitmap.createScaledBitmap(fiftyDp, (int) (50 * scale), (int) (50 * scale), false);
            // An anchor of 0.5, 0.5 centres the icon on the point instead of resting its bottom
            // edge there.
            currentMarker = mMap.addMarker(
                    new MarkerOptions().position(latLng)
                            .icon(BitmapDescriptorFactory.fromBitmap(fiftyDp))
                            .anchor(0.5f, 0.5f)
            );
            CameraUpdate center =
                    CameraUpdateFactory.newLatLngZoom(latLng, 6);
            mMap.animateCamera(center);
            // CircleOptions radius is in metres, and the circle shares the marker's centre.
            if (Utils.getInstance().getModifiables(getContext()).getLocationRadius() != null){
                mapCircle = mMap.addCircle(
                        new CircleOptions()
                                .center(latLng)
                                .radius(Utils.getInstance().getModifiables(getContext()).getLocationRadius().getRadius())
                                .strokeColor(Color.parseColor("#AC0000"))
                                .fillColor(Color.parseColor("#1900BC00"))
                );
            }
        }else{
            // Later calls only move the existing marker and circle; unlike the first call, they do
            // not move the camera.
            currentMarker.setPosition(latLng);
            // No circle exists when no location radius was configured
            if (mapCircle != null) {
                mapCircle.setCenter(latLng);
            }
        }

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Creating the fragment through this factory is what supplies the starting coordinates that
     * onCreate reads back.
     */
    public static MapFragment newInstance(double latitude, double longitude) {
        Bundle args = new Bundle();
        args.putDouble("EXTRA_LATITUDE", latitude);
        args.putDouble("EXTRA_LONGITUDE", longitude);

        MapFragment fragment = new MapFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
