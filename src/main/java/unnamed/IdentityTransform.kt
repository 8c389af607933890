package unnamed

/**
 * An implementation of {@link Function} that always returns its input argument.
 */

object IdentityTransform : (Any) -> Any {
    /**
     * Returns the argument unchanged, so it can serve as a no-op selector.
     */
    override fun invoke(e: Any): Any {
        return e
    }

}
