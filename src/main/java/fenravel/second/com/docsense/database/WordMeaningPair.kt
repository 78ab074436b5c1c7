/*
 * Plain, detached copy of a saved word, its meaning and favorite flag.
 */
package fenravel.second.com.docsense.database

class WordMeaningPair {
    var word: String? = null
    var meaning: String? = null
    var isFavorite: Boolean = false
}
