package unnamed

/**
 * Maps an input through [resultMapper] and converts the result with [converter].
 */
class ResultConverterFunction(
    private val converter: Mapper<Any?>,
    private val resultMapper: Function1<Any, Any?>,
) : Function1<Any, ConfirmationDetails> {

    /**
     * The mapper may yield null, so the converter must accept a null input.
     */
    override operator fun invoke(input: Any): ConfirmationDetails =
        converter.map(resultMapper(input))
}
