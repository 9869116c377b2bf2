package com.ralvatec.bone.Fragments;

/**
 * Three package-private constants naming grid kinds.
 */
enum GridType {

    NEARBY,WATCHLIST,FILTER
}
