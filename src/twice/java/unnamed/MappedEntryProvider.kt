/*
 * Applies transform before delegating to source.map, so source.map only ever sees transformed
 * values, and invoke forwards to mapToEntry.
 */
package unnamed

class MappedEntryProvider(val source: ToolExecutor2, val transform: (Any) -> Any) : (Any) -> MappedValue {
    fun mapToEntry(input: Any): MappedValue {
        val mapped = transform(input)
        return source.map(mapped)
    }

    override fun invoke(input: Any): MappedValue = mapToEntry(input)
}
