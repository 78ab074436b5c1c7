/*
 * Holds one word result with its score kept as a string and an optional array of definitions, all
 * nullable.
 */
package fenravel.second.com.docsense.models

class WordsFromDataMuse {
    var word: String? = null
    var score: String? = null
    var defs: Array<String>? = null

    override fun toString(): String {
        return "ClassPojo [defs = $defs, score = $score, word = $word]"
    }
}
