package unnamed

/**
 * Adapts a AiToolHandler into a function that runs transform on the value before asking for its
 * risks.
 */
class SetMapper2(
    private val source: AiToolHandler<Any?, Any?>,
    private val transform: (Any) -> Any,
) : (Any) -> Set<String?> {

    fun apply(value: Any): Set<String?> =
        source.getRisksFor(transform(value))

    override fun invoke(value: Any): Set<String?> = apply(value)
}
