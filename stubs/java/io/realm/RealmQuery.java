// Stand-in for Realm Java's io.realm.RealmQuery: a query of the in-memory store, which holds nothing,
// so it finds nothing.
package io.realm;

public class RealmQuery<E extends RealmObject> {

    RealmQuery() {
    }

    public RealmQuery<E> equalTo(String fieldName, Object value) {
        return this;
    }

    public E findFirst() {
        return null;
    }
}
