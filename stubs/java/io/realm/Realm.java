// Stand-in for Realm Java's io.realm.Realm: one small in-memory store per process, no files.
package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class Realm {

    private static Realm defaultInstance;

    private final Map<Class<?>, List<RealmObject>> tables = new HashMap<>();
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
        return new RealmQuery<>(clazz, rows(clazz));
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

    /**
     * Keeps the object in the store, inside a transaction. The first commit never stores anything,
     * so its queries find nothing until some code does.
     */
    public synchronized <E extends RealmObject> E copyToRealm(E object) {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("copyToRealm needs beginTransaction() first");
        }
        List<RealmObject> table = tables.get(object.getClass());
        if (table == null) {
            table = new ArrayList<>();
            tables.put(object.getClass(), table);
        }
        table.add(object);
        return object;
    }

    /**
     * A copy of the stored objects of one class, taken under the store's lock.
     */
    private synchronized List<RealmObject> rows(Class<?> clazz) {
        List<RealmObject> table = tables.get(clazz);
        return table == null ? new ArrayList<>() : new ArrayList<>(table);
    }
}
