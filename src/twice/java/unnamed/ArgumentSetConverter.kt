/*
 * Adapts a handler into a function from C to risk categories: each argument is mapped to A, then
 * passed to getRisksFor.
 */
package unnamed

internal class ArgumentSetConverter<C: Any, A, R>(
    private val converter: AiToolHandler<A, R>,
    private val argumentMapper: (C) -> A
) : (@JvmSuppressWildcards C) -> @JvmSuppressWildcards Set<CategoryAndScore>
    {
    fun convert(argument: C): Set<CategoryAndScore> =
        converter.getRisksFor(argumentMapper(argument))

        override fun invoke(argument: C): Set<CategoryAndScore> = convert(argument)
}
