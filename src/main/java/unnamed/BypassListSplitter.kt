package unnamed

/** Splits a no_proxy list into its entries: they are separated by commas or white space; empty ones are dropped. */
object BypassListSplitter {
    fun split(value: String): List<String> = value.split(',', ' ', '\t', '\n', '\r').map(String::trim).filter(String::isNotEmpty)
}
