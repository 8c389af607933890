package unnamed

/**
 * The characters a CSV file's options offer: field delimiters and quote characters, each as a
 * one-character string.
 */
object OptionLists {

    fun delimiters(): List<String> = listOf(",", ";", "\t", "|", " ")

    fun quotes(): List<String> = listOf("\"", "'")
}
