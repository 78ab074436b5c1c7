// Stand-in for Realm Java's io.realm.RealmResults (see Realm.java): the stored objects themselves.
package io.realm;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Holds a fixed copy of the objects, unlike Realm's RealmResults, which is a live view that
 * follows later changes to the Realm.
 */
public class RealmResults<E extends RealmObject> extends ArrayList<E> {

    private final Realm realm;

    RealmResults(Realm realm, Collection<E> objects) {
        super(objects);
        this.realm = realm;
    }

    public E first() {
        if (isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return get(0);
    }

    public boolean deleteAllFromRealm() {
        realm.checkInTransaction();
        for (E object : this) {
            realm.table(object.getClass()).remove(Realm.primaryKey(object));
        }
        boolean deleted = !isEmpty();
        clear();
        return deleted;
    }
}
