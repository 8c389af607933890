/*
 * Supplies a new ColumnEntry each time it is invoked.
 */
package unnamed

internal object ColumnEntryFactory : () -> ColumnEntry {

    override fun invoke(): ColumnEntry {
        return ColumnEntry()
    }
}
