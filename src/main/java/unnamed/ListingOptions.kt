/*
 * Holds listing settings. limit defaults to 2000, and construction, including copy, fails for a
 * negative limit.
 */
package unnamed

data class ListingOptions(
    val sort: FileSortKey,
    val ascending: Boolean,
    val showHidden: Boolean,
    val foldersOnly: Boolean,
    val limit: Int = 2000
) {

    init {
        require(limit >= 0) { "the file explorer listing limit must be zero or more, and it is $limit" }
    }
}
