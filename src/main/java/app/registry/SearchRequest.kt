/*
 * Holds a lateinit search key and an active flag that is read-only from outside.
 */
package app.registry

class SearchRequest {

    lateinit var searchKey: String
    private var active = false

    val isActive: Boolean
        get() = active
}
