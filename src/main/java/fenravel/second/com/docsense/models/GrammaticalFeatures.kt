/*
 * Holds one grammatical feature as a nullable text value paired with its nullable type.
 */
package fenravel.second.com.docsense.models

class GrammaticalFeatures {
    var text: String? = null
    var type: String? = null
    override fun toString(): String {
        return "ClassPojo [text = $text, type = $type]"
    }
}
