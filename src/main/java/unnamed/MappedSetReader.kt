/*
 * Reads the risk set that getRisksFor returns for the mapped input; invoke forwards to read.
 */
package unnamed

class MappedSetReader(
    private val handler: AiToolHandler<Any?, Any?>,
    private val mapper: (Any) -> Any
) : (Any) -> Set<Any> {
    fun read(input: Any): Set<Any> {
        return handler.getRisksFor(mapper(input))
    }

    override fun invoke(input: Any): Set<Any> {
        return read(input)
    }
}
