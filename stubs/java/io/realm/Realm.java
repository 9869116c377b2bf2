// Stand-in for Realm Java's io.realm.Realm: one in-memory store per process, no files. The app
// never stores an object, so the store stays empty and its queries find nothing.
package io.realm;

import android.content.Context;

public class Realm {

    private static Realm defaultInstance;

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
        return new RealmQuery<>();
    }

    /**
     * With nothing stored a transaction has nothing to guard.
     */
    public void beginTransaction() {
    }

    public void commitTransaction() {
    }

    /**
     * The one in-memory store holds no files or native memory, so there is nothing to release.
     */
    public void close() {
    }
}
