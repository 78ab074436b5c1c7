/*
 * Holds only the provider name as a nullable string and has no toString override.
 */
package fenravel.second.com.docsense.models

class Metadata {
    var provider: String? = null
}
