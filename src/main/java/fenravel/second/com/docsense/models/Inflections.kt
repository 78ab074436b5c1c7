/*
 * Holds a nullable id and text pair, the same shape as InflectionOf, and prints both.
 */
package fenravel.second.com.docsense.models

class Inflections {
    var id: String? = null
    var text: String? = null

    override fun toString(): String {
        return "ClassPojo [id = $id, text = $text]"
    }
}
