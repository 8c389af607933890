package com.alravia.dbschema.sys.action

/**
 * Escapes text for the places it is written to: HTML, regular expressions and Markdown tables.
 */
object EscapeChars {

    @JvmStatic
    fun forHtml(text: String?): String {
        if (text == null) return ""
        val sb = StringBuilder(text.length + 16)
        for (ch in text) {
            when (ch) {
                '<' -> sb.append("&lt;")
                '>' -> sb.append("&gt;")
                '&' -> sb.append("&amp;")
                '"' -> sb.append("&quot;")
                '\'' -> sb.append("&#39;")
                else -> sb.append(ch)
            }
        }
        return sb.toString()
    }

    /** Backslash before every character that has a meaning in a regular expression. */
    @JvmStatic
    fun forRegex(text: String?): String {
        if (text == null) return ""
        val sb = StringBuilder(text.length + 8)
        for (ch in text) {
            if ("\\^$.|?*+()[]{}-/".indexOf(ch) >= 0) sb.append('\\')
            sb.append(ch)
        }
        return sb.toString()
    }

    /** A Markdown table cell: '|' and '\' are escaped, new lines become <br>. */
    @JvmStatic
    fun forMDWithNewLines(text: String?): String {
        if (text == null) return ""
        return text.replace("\\", "\\\\").replace("|", "\\|")
            .replace("\r\n", "<br>").replace("\n", "<br>").replace("\r", "<br>")
    }
}
