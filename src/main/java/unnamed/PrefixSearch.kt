package unnamed

/**
 *  The prefix search of the incremental key-selection: the index to scroll to for a typed search string, or
 *  `null` if nothing matches.
 */
internal class PrefixSearch {
    
    /**
     *  The index of the first entry whose text starts with [prefix] (ignoring case).
     *
     *  @return the entry index, or `null` when the prefix is empty or matches nothing.
     */
    fun indexOfPrefix (x: List<String>, prefix: String): Int? {
        // An empty prefix would match the first entry, so it is refused to avoid jumping on
        // cleared input.
        if (prefix.isEmpty()) return null
        // For "ab" in ["Cat", "ABle", "abc"] this gives 1, the first match in list order.
        val index = x.indexOfFirst { it.startsWith(prefix, ignoreCase = true) }
        return index.takeIf { it >= 0 }
    }
    
}
