// Stand-in for Realm Java's io.realm.RealmObject: the base class of classes kept in the in-memory Realm.
package io.realm;

public abstract class RealmObject {
}
