package unnamed

/** A `[x.y]` or `[[x]]` header line. */
internal data class TableHeader(val keys: List<String>, val isArray: Boolean) {

    /** `true` for the root table itself (not an array table and not a nested table). */
    fun isRootKeys(): Boolean = !isArray && keys == tablePath

    /** `true` for the root table itself or for any table whose keys start with the root keys. */
    fun isRootOrNestedKeys(): Boolean {
        // Checking size first keeps subList in range; array headers below the root keys also
        // count.
        val nested = keys.size > tablePath.size && keys.subList(0, tablePath.size) == tablePath
        return isRootKeys() || nested
    }
}
