/*
 * Runs transform on a value, then returns the set of risks that source reports for the transformed
 * value.
 */
package unnamed

class SetMapperCopy(
    private val source: AiToolHandler<Any?, Any?>,
    private val transform: (Any) -> Any,
) : (Any) -> Set<String?> {

    fun apply(value: Any): Set<String?> {
        val transformed = transform(value)
        return source.getRisksFor(transformed)
    }

    override fun invoke(value: Any): Set<String?> = apply(value)
}
