package unnamed

object BooleanParser : KLogging() {
    fun parseBoolean(property: String, value: String): Boolean? {
        // Case and surrounding spaces are ignored, so " TRUE " parses; any other text logs a
        // warning and yields null.
        return when (value.trim().lowercase()) {
            "true" -> true
            "false" -> false
            else -> {
                logger.warn { "[$property] is not a boolean [$value]; this value will be ignored" }
                null
            }
        }
    }
}
