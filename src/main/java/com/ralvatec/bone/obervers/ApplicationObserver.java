/*
 * Ties the socket connection to the app lifecycle through the shared SocketIOManager instance
 * built from the stored context: start connects and stop reports the user as away.
 */
package com.ralvatec.bone.obervers;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.ralvatec.bone.API.SocketIOManager;

public class ApplicationObserver implements LifecycleObserver {
    private  final String TAG=ApplicationObserver.class.getSimpleName();

    private Context context ;



    public  ApplicationObserver(Context context){
        this.context=context;
    }

    /**
     * This runs on every ON_START, so connect may be called more than once.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void onForeground() {
        SocketIOManager.getInstance(context).connect();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void onBackground() {
        SocketIOManager.getInstance(context).emitUserAway();
    }
}
