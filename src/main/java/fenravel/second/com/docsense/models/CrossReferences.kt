/*
 * Holds one cross-reference as four nullable strings, each null until assigned, and prints them
 * all in one bracketed line.
 */
package fenravel.second.com.docsense.models

class CrossReferences {
    var id: String? = null
    var text: String? = null
    var type: String? = null
    var sense_id: String? = null

    override fun toString(): String {
        return "ClassPojo [id = $id, text = $text, type = $type, sense_id = $sense_id]"
    }
}
