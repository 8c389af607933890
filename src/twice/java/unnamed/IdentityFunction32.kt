package unnamed

/** Mapper function that returns its input unchanged. */
object IdentityFunction32 : Function1<Any, Any> {

    /**
     * Returns the same instance, so the caller gets back exactly the object it passed in.
     */
    override operator fun invoke(input: Any): Any = input
}
