/*
 * Applies the transform to the input and returns the set that source.getRisksFor gives for the
 * result.
 */
package unnamed

class ToSetProjector(
    private val source: AiToolHandler<Any?, Any?>,
    private val transform: (Any) -> Any,
) : (Any) -> Any {
    fun apply(input: Any): Set<Any> = source.getRisksFor(transform(input))
    override fun invoke(p1: Any): Any = apply(p1)
}
