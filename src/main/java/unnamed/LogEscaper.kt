package unnamed

import kotlin.jvm.JvmStatic

/**
 * Keeps text that goes into a log message on one line: line breaks, tabs and other control
 * characters are written as escapes.
 */
object LogEscaper {

    @JvmStatic
    fun escape(text: String?): String = text?.let {
        buildString {
            for (c in it) when {
                c == '\n' -> append("\\n")
                c == '\r' -> append("\\r")
                c == '\t' -> append("\\t")
                c == '\\' -> append("\\\\")
                c.isISOControl() -> append("\\u%04x".format(c.code))
                else -> append(c)
            }
        }
    } ?: "null"
}
