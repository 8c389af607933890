package unnamed

/** Collects the operations and the column names merged onto one table arrow. */
internal class KindAccumulator {
    /**
     * Insertion-ordered sets drop duplicates while keeping first-seen order across merged
     * accesses.
     */
    val kinds = LinkedHashSet<CrudOperation2>()
    val fires = LinkedHashSet<String>()

    fun accumulate(set: Set<CrudOperation2>, list: List<String>) {
        kinds.addAll(set)
        fires.addAll(list)
    }
}
