// Stand-in for the Places SDK's com.google.android.libraries.places.api.net.PlacesClient: searches places.csv beside it.
package com.google.android.libraries.places.api.net;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Each line of places.csv: id;type;country;latitude;longitude;name;description.
 */
public class PlacesClient {

    private static final int MAX_RESULTS = 5;
    private static List<String[]> places;

    /**
     * Made by Places.createClient.
     */
    public PlacesClient() {
    }

    /**
     * Places of the request's country and type whose name and description hold every word of the
     * query, at most five, in file order.
     */
    public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
        List<AutocompletePrediction> found = new ArrayList<>();
        String query = request.query.trim().toLowerCase();
        for (String[] place : places()) {
            if (query.isEmpty() || found.size() == MAX_RESULTS) {
                break;
            }
            if ((request.country != null && !place[2].equalsIgnoreCase(request.country))
                    || (request.typeFilter != null && !place[1].equalsIgnoreCase(request.typeFilter.name()))) {
                continue;
            }
            boolean matches = true;
            for (String word : query.split("\\s+")) {
                // Each query word must occur in the lowercased name and description, so "main st"
                // matches "Main Street".
                matches &= (place[5] + " " + place[6]).toLowerCase().contains(word);
            }
            if (matches) {
                found.add(new AutocompletePrediction(place[0], place[5], place[6]));
            }
        }
        // The task is already complete when returned, unlike the real client, which completes it
        // after querying Google's servers.
        return Tasks.forResult(new FindAutocompletePredictionsResponse(found));
    }

    public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
        for (String[] place : places()) {
            if (place[0].equals(request.placeId)) {
                LatLng latLng = request.fields.contains(Place.Field.LAT_LNG)
                        ? new LatLng(Double.parseDouble(place[3]), Double.parseDouble(place[4])) : null;
                return Tasks.forResult(new FetchPlaceResponse(new Place(latLng)));
            }
        }
        return Tasks.forException(new ApiException(new Status(CommonStatusCodes.ERROR, "No place with id " + request.placeId)));
    }

    /**
     * Read once from the class's own resource and cached statically for the process; the real
     * client uses the network.
     */
    private static synchronized List<String[]> places() {
        if (places == null) {
            places = new ArrayList<>();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                    PlacesClient.class.getResourceAsStream("places.csv"), StandardCharsets.UTF_8))) {
                for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                    if (!line.trim().isEmpty()) {
                        places.add(line.split(";"));
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("places.csv could not be read", e);
            }
        }
        return places;
    }
}
