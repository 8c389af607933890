/*
 * Supplies a new TableEntry each time it is invoked.
 */
package unnamed

internal object TableEntryFactory : () -> TableEntry {

    override fun invoke(): TableEntry {
        return TableEntry()
    }
}
