package unnamed

/**
 * Backslash-escapes ';' and '\\' when joining a list of strings into a single
 * ';'-separated field, and reverses it when splitting. Empty list elements are
 * dropped.
 */
object SemicolonListCodec {

    private const val ESCAPE = '\\'

    fun joinEscaped(items: List<String>): String =
        items.joinToString(";") { escape(it) }

    fun splitEscaped(s: String): List<String> {
        val items = ArrayList<String>()
        val current = StringBuilder()
        var escaped = false
        for (c in s) {
            when {
                escaped -> {
                    current.append(c)
                    escaped = false
                }
                c == ESCAPE -> escaped = true
                c == ';' -> {
                    items.add(current.toString())
                    current.setLength(0)
                }
                else -> current.append(c)
            }
        }
        items.add(current.toString())
        return items.filter { it.isNotEmpty() }
    }

    private fun escape(s: String): String = buildString {
        for (c in s) {
            if (c == ESCAPE || c == ';') {
                append(ESCAPE)
            }
            append(c)
        }
    }
}
