// Stand-in for Realm Java's io.realm.RealmList: a plain list of stored objects.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {

    public RealmList() {
        super();
    }

    /**
     * The last element; throws IndexOutOfBoundsException when the list is empty.
     */
    public E last() {
        return get(size() - 1);
    }
}
