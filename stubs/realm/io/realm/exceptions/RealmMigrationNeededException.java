// Stand-in for Realm Java's io.realm.exceptions.RealmMigrationNeededException (see Realm.java).
package io.realm.exceptions;

/**
 * Carries no message or path, unlike Realm's exception, which holds both.
 */
public class RealmMigrationNeededException extends RuntimeException {
}
