/*
 * Holds a variant form's text and its array of region strings; toString prints the region
 * elements.
 */
package fenravel.second.com.docsense.models

class VariantForms {
    var text: String? = null
    var regions: Array<String>? = null

    override fun toString(): String {
        return "ClassPojo [text = $text, regions = ${regions.contentToString()}]"
    }
}
