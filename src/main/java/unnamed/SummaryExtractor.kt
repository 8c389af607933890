package unnamed

/** Extracts a one-sentence summary from the leading comment of a source file. */
object SummaryExtractor {
    private val whitespace = "\\s+".toRegex()

    /** The first sentence of the comment at the top of the first 40 lines, or null if there is none. */
    fun extractSummary(sequence: Sequence<String>): String? {
        // Only the first 40 lines are read, so a later comment or a long header is cut off.
        val head = sequence.take(40).toList()
        val start = findCommentStart(head) ?: return null
        val comment = if (head[start].trim().startsWith("/*")) collectBlockComment(head, start) else collectLineComment(head, start)
        return firstSentence(comment)
    }

    /** Index of the first line that is not blank, an import or a package declaration, or null if that line doesn't start a comment. */
    private fun findCommentStart(head: List<String>): Int? {
        for (i in head.indices) {
            val line = head[i].trim()
            if (line.isEmpty() || line.startsWith("import ") || line.startsWith("package ")) continue
            // Only the first significant line counts: code before the comment means no summary.
            return if (line.startsWith("/*") || line.startsWith("//")) i else null
        }
        return null
    }

    private fun collectBlockComment(head: List<String>, start: Int): String {
        val sb = StringBuilder()
        for (i in start until head.size) {
            val line = head[i].trim()
            val closing = line.contains("*/")
            val content = line.substringBefore("*/").removePrefix("/**").removePrefix("/*")
            appendWord(sb, content.trimStart('*', ' ', '\t').trim())
            if (closing) break
        }
        return sb.toString()
    }

    private fun collectLineComment(head: List<String>, start: Int): String {
        val sb = StringBuilder()
        for (i in start until head.size) {
            val line = head[i].trim()
            if (!line.startsWith("//")) break
            appendWord(sb, line.removePrefix("//").trim())
        }
        return sb.toString()
    }

    private fun appendWord(sb: StringBuilder, word: String) {
        if (word.isEmpty()) return
        if (sb.isNotEmpty()) sb.append(' ')
        sb.append(word)
    }

    private fun firstSentence(s: String): String? {
        val text = s.replace(whitespace, " ").trim()
        // A sentence ends at ". ", so "e.g. x" is cut after "e.g"; a lone trailing dot is dropped.
        val sentenceEnd = text.indexOf(". ")
        val summary = if (sentenceEnd >= 0) text.substring(0, sentenceEnd) else text.removeSuffix(".")
        // Empty comments yield null rather than an empty summary.
        return summary.ifBlank { null }
    }
}
