package unnamed

/**
 * Adapts a AiTool into a function that runs transform on the value before asking for its
 * risks.
 */
class SetMapper2(
    private val source: AiTool,
    private val transform: (Any) -> Any,
) : (Any) -> Set<String?> {

    fun apply(value: Any): Set<String?> =
        source.getRisksFor(transform(value))

    override fun invoke(value: Any): Set<String?> = apply(value)
}
