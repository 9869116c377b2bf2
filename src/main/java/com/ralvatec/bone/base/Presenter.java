package com.ralvatec.bone.base;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Base of the screens' presenters. The view is held weakly; subclasses call it only while
 * isViewAlive. start() and setView() may come in either order.
 */
public abstract class Presenter<V> {

    protected final AtomicBoolean isViewAlive = new AtomicBoolean(false);
    private WeakReference<V> view = new WeakReference<>(null);

    public void setView(V view) {
        this.view = new WeakReference<>(view);
        isViewAlive.set(view != null);
    }

    protected WeakReference<V> getView() {
        return view;
    }

    public void start() {
        isViewAlive.set(view.get() != null);
    }

    public void stop() {
        isViewAlive.set(false);
    }
}
