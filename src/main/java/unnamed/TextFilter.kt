package unnamed

/**
 * A provider's reasoning setting. Exactly three kinds exist; a `when` over them can be exhaustive.
 */
sealed interface TextFilter {
    /** The text stored for this setting; null for the model's default. */
    fun describe(): String?

    companion object {
        val factory: TextFilterFactory = TextFilterFactory
    }
}
