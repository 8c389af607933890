package unnamed

/**
 * Looks a value up in `store` by `keyMapper(value)`.
 */
class StoreLookup(
    private val store: Mapper<Any?>,
    private val keyMapper: (Any) -> Any?,
) : Function1<Any, ConfirmationDetails> {
    /**
     * The key is always derived through keyMapper; the value itself is never used as the key.
     */
    override fun invoke(value: Any): ConfirmationDetails = store.map(keyMapper(value))
}
