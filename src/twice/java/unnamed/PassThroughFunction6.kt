package unnamed

/** Mapper function that returns its input unchanged. */
object PassThroughFunction6 : Function1<Any, Any> {

    /**
     * Returns the same instance; the Any type bound rules out null input.
     */
    override operator fun invoke(input: Any): Any = input
}
