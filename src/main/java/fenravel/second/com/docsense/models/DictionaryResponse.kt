/*
 * Wraps one Metadata and a Results array, both non-null and required by the constructor.
 */
package fenravel.second.com.docsense.models

class DictionaryResponse(var metadata: Metadata, var results: Array<Results>) {

    override fun toString(): String {
        return "ClassPojo [results = $results, metadata = $metadata]"
    }
}
