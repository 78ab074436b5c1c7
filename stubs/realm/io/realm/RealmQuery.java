// Stand-in for Realm Java's io.realm.RealmQuery (see Realm.java): equality on fields, by name.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<E> matches;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
        // The table is read when the query is built, whereas Realm evaluates a query when findAll
        // runs.
        this.matches = new ArrayList<>();
        for (RealmObject object : realm.table(clazz).values()) {
            matches.add(clazz.cast(object));
        }
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return filter(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return filter(fieldName, value);
    }

    private RealmQuery<E> filter(String fieldName, Object value) {
        Field field = Realm.field(clazz, fieldName);
        matches.removeIf(object -> !Objects.equals(Realm.get(object, field), value));
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, matches);
    }
}
