/*
 * Holds one example as a nullable text string, printed by toString.
 */
package fenravel.second.com.docsense.models

class Examples {
    var text: String? = null

    override fun toString(): String {
        return "ClassPojo [text = $text]"
    }
}
