/*
 * Runs operation on the input and forwards its output to getRisksFor for the set.
 */
package unnamed

class SetSelector2(
    private val source: AiToolHandler<Any?, Any?>,
    private val operation: (input: Any) -> Any?
): (Any) -> Set<Any?> {
    override fun invoke(input: Any): Set<Any?> = source.getRisksFor(operation(input))
}
