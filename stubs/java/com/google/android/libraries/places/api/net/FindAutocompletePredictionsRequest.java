// Stand-in for the Places SDK's com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest: a place search.
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.TypeFilter;

public final class FindAutocompletePredictionsRequest {

    final String country;
    final TypeFilter typeFilter;
    final String query;

    private FindAutocompletePredictionsRequest(Builder builder) {
        country = builder.country;
        typeFilter = builder.typeFilter;
        query = builder.query;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {

        private String country;
        private TypeFilter typeFilter;
        private String query = "";

        /**
         * Two-letter ISO code; places elsewhere are left out.
         */
        public Builder setCountry(String country) {
            // Only one country is kept, compared without case to the country column of places.csv;
            // the real builder also takes a list through setCountries.
            this.country = country;
            return this;
        }

        public Builder setTypeFilter(TypeFilter typeFilter) {
            this.typeFilter = typeFilter;
            return this;
        }

        /**
         * Accepted; a search here costs nothing, so sessions are not counted.
         */
        public Builder setSessionToken(AutocompleteSessionToken token) {
            return this;
        }

        public Builder setQuery(String query) {
            this.query = query == null ? "" : query;
            return this;
        }

        public FindAutocompletePredictionsRequest build() {
            return new FindAutocompletePredictionsRequest(this);
        }
    }
}
