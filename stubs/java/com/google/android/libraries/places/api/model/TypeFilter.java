// Stand-in for the Places SDK's com.google.android.libraries.places.api.model.TypeFilter: which kind of place a search returns.
package com.google.android.libraries.places.api.model;

public enum TypeFilter {
    ADDRESS
}
