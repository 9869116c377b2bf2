// Stand-in for the Places SDK's com.google.android.libraries.places.api.model.AutocompleteSessionToken: names one search session.
package com.google.android.libraries.places.api.model;

public final class AutocompleteSessionToken {

    private AutocompleteSessionToken() {
    }

    public static AutocompleteSessionToken newInstance() {
        return new AutocompleteSessionToken();
    }
}
