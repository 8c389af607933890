package unnamed

/**
 * An error concerning the given [setting].
 */
class SettingException(
    val setting : Setting,
    override val message: String
) : RuntimeException(message)
