/*
 * Realm schema for a saved word, its meaning and favorite flag, keyed by word.
 */
package fenravel.second.com.docsense.database

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class RealmWordMeaningPair : RealmObject() {
    @PrimaryKey
    var word: String? = null
    var meaning: String? = null
    var isFavorite: Boolean = false
}
