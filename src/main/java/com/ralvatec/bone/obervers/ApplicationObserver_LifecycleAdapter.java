/*
 * Routes lifecycle events to ApplicationObserver: ON_START runs onForeground, ON_STOP runs
 * onBackground, and other events do nothing. When a MethodCallsLogger is given, it approves each
 * call first.
 */
package com.ralvatec.bone.obervers;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class ApplicationObserver_LifecycleAdapter implements GeneratedAdapter {

    final ApplicationObserver mReceiver;

    ApplicationObserver_LifecycleAdapter(ApplicationObserver receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // The observer has no ON_ANY handlers, so the any-event pass returns at once.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            // Without a logger the handler always runs; with one, approveCall decides.
            if (!hasLogger || logger.approveCall("onForeground", 1)) {
                mReceiver.onForeground();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("onBackground", 1)) {
                mReceiver.onBackground();
            }
            return;
        }
    }
}
