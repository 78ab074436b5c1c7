/*
 * Opens the app's one named Realm file at schema version 1, building a fresh configuration on each
 * call.
 */
package fenravel.second.com.docsense.database

import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.exceptions.RealmMigrationNeededException

object RealmFactory {

    private val CURRENT_SCHEMA_VERSION = 1
    private val DATABASE_NAME = "docsense.realm"

    fun getInstance(): Realm {

        // If the stored schema differs from the model classes, Realm deletes the file and all
        // saved records instead of migrating.
        val config = RealmConfiguration.Builder()
                .name(DATABASE_NAME)
                .deleteRealmIfMigrationNeeded()
                .schemaVersion(CURRENT_SCHEMA_VERSION.toLong())
                .build()

        return try {
            Realm.getInstance(config)

        } catch (ex: RealmMigrationNeededException) {
            Realm.getInstance(config)
        }
    }

}
