/*
 * A mutable holder for one sense's list of definition strings.
 */
package fenravel.second.com.docsense.models

/**
 * One sense of an entry; definitions may be null as well as empty.
 */
class Senses {
    var definitions: Array<String>? = null
}
