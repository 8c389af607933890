/*
 * Maps a value with the selector and returns the set that getRisksFor on the source handler gives.
 */
package unnamed

class KeySetTransformer(
    private val source: AiToolHandler<Any?, Any?>,
    private val selector: (Any) -> Any,
) : (Any) -> Any {

    fun keysOf(value: Any): Set<*> {
        return source.getRisksFor(selector.invoke(value))
    }

    override
    fun invoke(value: Any): Any {
        return keysOf(value)
    }
}
