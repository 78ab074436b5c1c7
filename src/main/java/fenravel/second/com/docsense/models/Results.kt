/*
 * A plain mutable holder for one looked-up word and its entries.
 */
package fenravel.second.com.docsense.models

/**
 * One headword of a DictionaryResponse; lexicalEntries defaults to null like the other arrays.
 */
class Results {
    var word: String? = null
    var lexicalEntries: Array<LexicalEntries>? = null
}
