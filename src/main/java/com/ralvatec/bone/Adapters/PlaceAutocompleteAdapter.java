/*
 * Fetches Australian address predictions from the Places SDK and shows each one as a row with a
 * primary line and a secondary line. Taps are reported through PlaceAutoCompleteInterface with the
 * whole result list and the row position. Queries arrive either through search or through the
 * Filter from getFilter. Both paths build a request with a fresh session token and refill
 * mResultList in the success callback, and an ApiException failure shows its message in a toast.
 * The caller chooses the row layout, but it must contain the three ids the holder looks up.
 */
package com.ralvatec.bone.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.style.CharacterStyle;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvatec.bone.R;
import com.google.android.gms.common.api.ApiException;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.util.ArrayList;
import java.util.List;

public class PlaceAutocompleteAdapter extends RecyclerView.Adapter<PlaceAutocompleteAdapter.PlaceViewHolder> implements Filterable{

    private static final String TAG = "PlaceAutocompleteAdapter";
    private static final CharacterStyle STYLE_BOLD = new StyleSpan(Typeface.BOLD);
    /**
     * Shared result store, read by binding, counting and getItem and refilled in place by the
     * prediction callbacks.
     */
    ArrayList<AutocompletePrediction> mResultList = new ArrayList<>();
    Context mContext;
    private PlacesClient placesClient;
    private int layout;
    PlaceAutoCompleteInterface mListener;


    /*
     * Replaces the result list with address predictions for the given query
     * */

    public void search(String value) {

        // Each query gets its own new token, so no two requests share a session.
        AutocompleteSessionToken token = AutocompleteSessionToken.newInstance();
        // Results are limited to the country code au and to address-type predictions.
        FindAutocompletePredictionsRequest request = FindAutocompletePredictionsRequest.builder()
                .setCountry("au")
                .setTypeFilter(TypeFilter.ADDRESS)
                .setSessionToken(token)
                .setQuery(value)
                .build();

        placesClient.findAutocompletePredictions(request).addOnSuccessListener(response -> {

            List<AutocompletePrediction> resultList = response.getAutocompletePredictions();

            // Cleared and refilled inside the callback, then the whole list is redrawn. An empty
            // response leaves zero rows.
            mResultList.clear();
            mResultList.addAll(resultList);

            notifyDataSetChanged();
        }).addOnFailureListener(exception -> {
            // Only ApiException failures produce a toast, and any other exception is dropped
            // silently.
            if (exception instanceof ApiException) {
                ApiException apiException = (ApiException) exception;
                Toast.makeText(mContext, apiException.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Creates its own PlacesClient from the context. The Places SDK must already be initialised,
     * or client creation throws.
     */
    public PlaceAutocompleteAdapter(Context context, int layout, PlaceAutoCompleteInterface mListener) {

        // Construct a PlacesClient
        placesClient = Places.createClient(context);

        mContext = context;
        this.layout =layout;
        this.mListener = mListener;
    }

    public void clearList(){
        // Only clears the list and does not notify the RecyclerView, so redrawing is left to the
        // caller.
        if (mResultList!=null && mResultList.size() > 0) {
            mResultList.clear();
        }
    }

    @Override
    public Filter getFilter() {

        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                if (constraint != null) {


                    getAutocomplete(constraint);
                    mResultList = getAutocomplete(constraint);


                    if (mResultList != null) {
                        filterResults.values = mResultList;
                        filterResults.count = mResultList.size();
                    }
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Redraws only when the reported count is above zero. A zero count leaves the
                // current rows in place.
                if (results != null && results.count > 0) {
                    notifyDataSetChanged();
                }
            }
        };
    }

    /**
     * Builds the same au address request as search from the constraint's text and refills
     * mResultList in place when the response comes. Unlike search, its success callback does not
     * notify the adapter.
     */
    private ArrayList<AutocompletePrediction> getAutocomplete(CharSequence constraint) {

        AutocompleteSessionToken token = AutocompleteSessionToken.newInstance();
        FindAutocompletePredictionsRequest request = FindAutocompletePredictionsRequest.builder()
                .setCountry("au")
                .setTypeFilter(TypeFilter.ADDRESS)
                .setSessionToken(token)
                .setQuery(constraint.toString())
                .build();


        placesClient.findAutocompletePredictions(request).addOnSuccessListener(response -> {

            List<AutocompletePrediction> resultList = response.getAutocompletePredictions();
            mResultList.clear();
            mResultList.addAll(resultList);

        }).addOnFailureListener(exception -> {
            if (exception instanceof ApiException) {
                ApiException apiException = (ApiException) exception;
                Toast.makeText(mContext, apiException.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

        // The list the success callback fills when the predictions arrive.
        return mResultList;
    }

    @Override
    public PlaceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflates the layout id passed to the constructor, using the adapter's stored context
        // rather than the parent's.
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(layout, parent, false);

        return new PlaceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PlaceViewHolder holder, final int position) {

        // toString drops any spans from the styled text, so only plain text reaches the TextView.
        // The secondary line below works the same way.
        holder.mAddress.setText(mResultList.get(position).getPrimaryText(CharacterStyle.wrap(null)).toString());
        holder.mDescription.setText(mResultList.get(position).getSecondaryText(CharacterStyle.wrap(null)).toString());
        holder.mParentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives the live result list and the position captured when this
                // row was bound.
                mListener.onPlaceClick(mResultList, position);
            }
        });

    }

    @Override
    public int getItemCount() {

        // A null list counts as zero rows.
        if (mResultList != null)
            return mResultList.size();
        else
            return 0;
    }

    /**
     * Throws IndexOutOfBoundsException for any position outside the current list.
     */
    public AutocompletePrediction getItem(int position) {
        return mResultList.get(position);
    }

    public class PlaceViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout mParentLayout;
        public TextView mAddress;
        public TextView mDescription;

        public PlaceViewHolder(View itemView) {
            super(itemView);
            // Creation fails if the layout's views are of other types.
            mParentLayout = itemView.findViewById(R.id.location_place_layout);
            mAddress = itemView.findViewById(R.id.location_place_name);
            mDescription = itemView.findViewById(R.id.location_place_desc);
        }
    }

    public interface PlaceAutoCompleteInterface {
        void onPlaceClick(ArrayList<AutocompletePrediction> mResultList, int position);
    }

    /**
     * Value holder pairing a place id with its primary and secondary text.
     */
    public class PlaceAutocomplete {

        public CharSequence placeId;
        public CharSequence primaryText;
        public CharSequence secondaryText;

        public PlaceAutocomplete(CharSequence placeId, CharSequence primaryText, CharSequence secondaryText) {
            this.placeId = placeId;
            this.primaryText = primaryText;
            this.secondaryText = secondaryText;
        }
    }
}
