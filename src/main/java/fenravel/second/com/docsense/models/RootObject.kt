/*
 * Holds an original string, a suggestion and a Word of correction candidates, all nullable.
 */
package fenravel.second.com.docsense.models

class RootObject {
    var original: String? = null
    var suggestion: String? = null
    var corrections: Word? = null
}
