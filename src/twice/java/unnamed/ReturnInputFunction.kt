package unnamed

/** Mapper function that returns its input unchanged. */
object ReturnInputFunction : Function1<Any, Any> {

    /**
     * Returns the same instance unchanged; there is no copying or conversion.
     */
    override operator fun invoke(input: Any): Any = input
}
