package unnamed

/**
 * Runs the input through transform, then uses processWith with the context for an AsyncCollector
 * target and process for any other target. The context reaches only the first path, and invoke
 * calls applyMapped.
 */
class MappedSuspendSubscriber(val target: AiToolHandler<Any?, Any?>, val transform: (Any) -> Any) : (Any, ReduceContext) -> Any? {
    fun applyMapped(input: Any, context: ReduceContext): Any? {
        val mapped = transform(input)
        return if (target is AsyncCollector) {
            target.processWith(mapped, context)
        } else target.process(mapped)
    }

    override fun invoke(input: Any, context: ReduceContext): Any? = applyMapped(input, context)
}
