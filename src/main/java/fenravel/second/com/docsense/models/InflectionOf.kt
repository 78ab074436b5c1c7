/*
 * Holds a nullable id and text pair and prints both through toString.
 */
package fenravel.second.com.docsense.models

class InflectionOf {
    var id: String? = null
    var text: String? = null

    override fun toString(): String {
        return "ClassPojo [id = $id, text = $text]"
    }
}
