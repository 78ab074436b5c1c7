/*
 * Realm schema for a stored document, keyed by id; the class stays open so Realm can generate its
 * proxy subclass.
 */
package fenravel.second.com.docsense.database

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date

open class RealmDocument : RealmObject() {
    @PrimaryKey
    var id: String? = null
    var name: String? = null
    var image: ByteArray? = null
    var date: Date? = null
    var definitonMap: String? = null
    var wordCount: String? = null
    var allText: String? = null

}
