/*
 * Wraps a required, non-null array of WordsFromDataMuse, fixed once through the read-only
 * constructor property.
 */
package fenravel.second.com.docsense.models

class WordsArray(val wordsFromDataMuses: Array<WordsFromDataMuse>)
