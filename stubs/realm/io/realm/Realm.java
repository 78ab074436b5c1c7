// Stand-in for Realm Java (io.realm), whose native core does not load on the JVM: an in-memory store, one per
// configuration name and shared by every instance, with only the members this app calls. Objects stay where
// they are stored, so a field set on a found object is stored; a cancelled transaction rolls nothing back.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Realm {

    // null until Realm.init
    private static Map<String, Map<Class<?>, Map<Object, RealmObject>>> stores;

    private final Map<Class<?>, Map<Object, RealmObject>> store;
    private boolean inTransaction;

    private Realm(Map<Class<?>, Map<Object, RealmObject>> store) {
        this.store = store;
    }

    public static void init(Context context) {
        // Each call replaces all stores with empty ones and ignores the context, whereas Realm
        // keeps stored data across init.
        stores = new HashMap<>();
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        if (stores == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return new Realm(stores.computeIfAbsent(configuration.name, name -> new HashMap<>()));
    }

    public void beginTransaction() {
        inTransaction = true;
    }

    public void commitTransaction() {
        inTransaction = false;
    }

    public void cancelTransaction() {
        inTransaction = false;
    }

    /**
     * Does nothing here, whereas using a closed Realm instance throws.
     */
    public void close() {
    }

    public <E extends RealmObject> E copyToRealm(E object) {
        checkInTransaction();
        Object key = primaryKey(object);
        if (table(object.getClass()).containsKey(key)) {
            throw new IllegalArgumentException("Primary key value already exists: " + key);
        }
        return copyToRealmOrUpdate(object);
    }

    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        table(object.getClass()).put(primaryKey(object), object);
        // Returns the passed object itself, whereas Realm returns a managed copy and leaves the
        // passed object unmanaged.
        return object;
    }

    public <E extends RealmObject> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> stored = new ArrayList<>();
        for (E object : objects) {
            stored.add(copyToRealmOrUpdate(object));
        }
        return stored;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    Map<Object, RealmObject> table(Class<?> clazz) {
        return store.computeIfAbsent(clazz, c -> new LinkedHashMap<>());
    }

    static Object primaryKey(RealmObject object) {
        for (Field field : object.getClass().getDeclaredFields()) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return get(object, field);
            }
        }
        throw new IllegalArgumentException(object.getClass() + " has no primary key");
    }

    static Field field(Class<?> clazz, String name) {
        try {
            return clazz.getDeclaredField(name);
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException("Invalid field name: " + name, e);
        }
    }

    static Object get(Object object, Field field) {
        try {
            field.setAccessible(true);
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
