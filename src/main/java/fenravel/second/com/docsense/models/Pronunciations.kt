/*
 * Holds one pronunciation: its notation, spelling, regions and audio file reference, all nullable.
 */
package fenravel.second.com.docsense.models

class Pronunciations {
    var phoneticsNotation: String? = null
    var phoneticsSpelling: String? = null
    var regions: Array<String>? = null
    var audioFile: String? = null

    /**
     * regions goes through contentToString, so its elements print, or "null" when it is unset.
     */
    override fun toString(): String {
        return "ClassPojo [phoneticsNotation = $phoneticsNotation, phoneticsSpelling = $phoneticsSpelling, regions = ${regions.contentToString()}, audioFile = $audioFile]"
    }
}
