/*
 * Converts a C argument to optional confirmation details by mapping it to A and applying
 * resultConverter's map.
 */
package unnamed

internal class ResultConverter<C: Any, A>(
    private val resultConverter: Mapper<A>,
    private val argumentMapper: (C) -> A
) : (@JvmSuppressWildcards C) -> @JvmSuppressWildcards ConfirmationDetails?
{
    fun convert(argument: C): ConfirmationDetails? =
        resultConverter.map(argumentMapper(argument))

    override fun invoke(argument: C): ConfirmationDetails? = convert(argument)
}
