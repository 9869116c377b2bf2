package com.ralvatec.bone;

import android.app.Application;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.libraries.places.api.Places;
import com.ralvatec.bone.API.APIBuilder;
import com.ralvatec.bone.API.SocketIOManager;
import com.ralvatec.bone.Utils.Utils;
import com.ralvatec.bone.obervers.ApplicationObserver;

import io.realm.Realm;

/**
 * Restores the saved user, points the API at the server setting and registers the app's presence
 * observer once for the whole process.
 */
public class BoneApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.getInstance().setCurrentUser(Utils.getInstance().getSavedUser(this));
        APIBuilder.setBaseUrl(getString(R.string.server_url));
        Realm.init(this);
        Places.initialize(this, getString(R.string.places_api_key));
        // The socket manager keeps the context it is first created with: give it the application's.
        SocketIOManager.getInstance(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new ApplicationObserver(this));
    }
}
