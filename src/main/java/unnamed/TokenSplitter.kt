package unnamed

object TokenSplitter {

    /**
     * One or more commas or whitespace characters form a single separator, so ", " splits just
     * once.
     */
    private val SEPARATOR = Regex("[,\\s]+")

    /**
     * Splits [value] on commas and whitespace, dropping empty tokens.
     */
    fun split(value: String): List<String> = value.split(SEPARATOR).filter(String::isNotEmpty)
}
