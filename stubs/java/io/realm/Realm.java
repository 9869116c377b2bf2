// Stand-in for Realm Java's io.realm.Realm: one small in-memory store per process, no files. The app
// never stores an object, so its queries find nothing.
package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class Realm {

    private static Realm defaultInstance;

    private final ReentrantLock writeLock = new ReentrantLock();

    private Realm() {
    }

    /**
     * Must run once (the Application does it) before getDefaultInstance.
     */
    public static synchronized void init(Context context) {
        if (defaultInstance == null) {
            defaultInstance = new Realm();
        }
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultInstance == null) {
            throw new IllegalStateException("Call Realm.init(Context) before Realm.getDefaultInstance()");
        }
        return defaultInstance;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz, new ArrayList<>());
    }

    /**
     * Changes to stored objects are made between begin and commit; one writer at a time.
     */
    public void beginTransaction() {
        writeLock.lock();
    }

    public void commitTransaction() {
        writeLock.unlock();
    }
}
