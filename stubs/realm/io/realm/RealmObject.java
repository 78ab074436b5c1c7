// Stand-in for Realm Java's io.realm.RealmObject (see Realm.java).
package io.realm;

/**
 * Empty here, whereas Realm's RealmObject has methods such as isValid.
 */
public abstract class RealmObject {
}
