/*
 * Plain Document holder detached from Realm; DocumentMapper copies its fields to and from
 * RealmDocument.
 */
package fenravel.second.com.docsense.database

import java.util.Date

class Document {
    var name: String? = null
    var image: ByteArray? = null
    var id: String? = null
    var date: Date? = null
    var definitonMap: String? = null
    var wordCount: String? = null
    var allText: String? = null

}
