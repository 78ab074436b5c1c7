/*
 * Wraps a nullable array of correction strings that RootObject nests under its corrections field.
 */
package fenravel.second.com.docsense.models

class Word {
    var corrections: Array<String>? = null
}
