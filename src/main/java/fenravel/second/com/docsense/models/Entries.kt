/*
 * Groups one entry's pronunciations, grammatical features, etymologies, notes, variant forms and
 * senses, each a nullable array that stays null until filled.
 */
package fenravel.second.com.docsense.models

class Entries {
    var pronunciations: Array<Pronunciations>? = null
    var grammaticalFeatures: Array<GrammaticalFeatures>? = null
    var etymologies: Array<String>? = null
    var editorialNotes: Array<String>? = null
    var variantForms: Array<VariantForms>? = null
    var senses: Array<Senses>? = null
    /**
     * Kept as text rather than a number, and null when not set.
     */
    var homographNumber: String? = null

    /**
     * contentToString prints each array's elements and yields "null" for an unset array instead of
     * throwing, so partly filled entries still print.
     */
    override fun toString(): String {
        return "ClassPojo [pronunciations = ${pronunciations.contentToString()}, " +
                "grammaticalFeatures = ${grammaticalFeatures.contentToString()}, " +
                "etymologies = ${etymologies.contentToString()}, editorialNotes = ${editorialNotes.contentToString()}, " +
                "variantForms = ${variantForms.contentToString()}, senses = ${senses.contentToString()}, " +
                "homographNumber = $homographNumber]"
    }
}
