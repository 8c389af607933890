package unnamed

object Localizer {
    /**
     * Looks up the message for [key] with the given [params].
     */
    fun localize(key: String, vararg params: String): String = messages.getString(key, *params)

    /**
     * The bundle is loaded once, when Localizer is first accessed.
     */
    private val messages = PropertyBundle(Localizer::class)
}
