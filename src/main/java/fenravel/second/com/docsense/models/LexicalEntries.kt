/*
 * Holds one lexical entry: its text, language and lexical category as strings, plus arrays for
 * pronunciations, inflections, grammatical data, variant forms and nested Entries. Every field is
 * nullable and starts null, so each must be checked before use.
 */
package fenravel.second.com.docsense.models

class LexicalEntries {
    var inflectionOf: Array<InflectionOf>? = null
    var grammaticalFeatures: Array<GrammaticalFeatures>? = null
    var grammaticalNotes: Array<String>? = null
    var variantForms: Array<VariantForms>? = null
    var pronunciations: Array<Pronunciations>? = null
    /**
     * Entries nest one level deeper and carry the senses, so callers reach senses through this
     * array.
     */
    var entries: Array<Entries>? = null
    var text: String? = null
    var language: String? = null
    var lexicalCategory: String? = null
    var inflections: Array<Inflections>? = null

    /**
     * Arrays go through contentToString, so their elements appear, or "null" for an unset field;
     * the printed field order differs from the declaration order.
     */
    override fun toString(): String {
        return "ClassPojo [pronunciations = ${pronunciations.contentToString()}, text = $text, " +
                "inflections = ${inflections.contentToString()}, grammaticalFeatures = ${grammaticalFeatures.contentToString()}, " +
                "variantForms = ${variantForms.contentToString()}, entries = ${entries.contentToString()}, " +
                "grammaticalNotes = ${grammaticalNotes.contentToString()}, language = $language, " +
                "lexicalCategory = $lexicalCategory, inflectionOf = ${inflectionOf.contentToString()}]"
    }
}
