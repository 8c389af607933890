package unnamed

internal class TomlLineEditor(
    source: String,
) {
    private val lines = source.splitLines()
    /**
     * One CRLF anywhere makes every inserted line end in CRLF, matching the file's existing style.
     */
    private val newline = if ("\r\n" in source) "\r\n" else "\n"
    /**
     * Line breaks are trimmed before header parsing so a header line ending in CRLF still parses.
     */
    private val lineInfo = lines.map { it.trimEnd('\n', '\r').tableHeaderOrNull() }

    /**
     * Index of the first header line for which [TableHeader.isRootKeys] holds, or `null` when
     * there is none.
     */
    fun findTargetIndex(): Int? =
        lineInfo.indexOfFirst { it?.isRootKeys() == true }.takeIf { it >= 0 }

    /**
     * Puts [snippet] in place of the section that holds the target header, drops the other
     * sections whose header satisfies [TableHeader.isRootOrNestedKeys], and keeps every other
     * line as written. Without a target, [snippet] is appended.
     */
    fun replaceTable(snippet: List<String>): String {
        val replacement = snippet.joinToString("") { it.withNewline() }
        val target = findTargetIndex() ?: return appendTo(replacement)

        return buildList<String> {
            var i = 0
            while (i < lines.size) {
                val entryHeader = lineInfo[i]
                // Lines outside the matched sections, including comments and other tables, are
                // kept byte for byte.
                if (entryHeader == null || !entryHeader.isRootOrNestedKeys()) {
                    add(lines[i]); i++; continue
                }

                val end = nextSectionEnd(i)
                when {
                    // Only the section that holds the target header is replaced; every other
                    // matching section is dropped, so the entry ends up written once.
                    i <= target && target < end -> add(replacement)
                    // A dropped section at the end of the file, or followed by a blank line,
                    // takes the blank lines before it along.
                    end == lines.size || lines[end].isBlank()
                        -> while (isNotEmpty() && last().isBlank()) removeLast()
                }
                // Skipping from i to end drops the section's lines; blank lines and comments
                // before the next header were left outside it by nextSectionEnd.
                i = end
                // Blank lines are not carried to the start of the output.
                while (needsBlankLine(i)) i++
            }
        }.joinToString("")
    }

    /** Whether line [i] is blank while nothing has been kept yet. */
    private fun MutableList<String>.needsBlankLine(i: Int): Boolean =
        isEmpty() && i < lines.size && lines[i].isBlank()

    /** The whole text with [block] appended. */
    private fun appendTo(block: String): String = buildString {
        lines.forEach(::append)
        // Only reached with a target-less text; a blank editor input never gets here because
        // callers handle empty text first.
        val last = lines.last()
        // The last line may lack its line break.
        if (!last.endsWith("\n")) append(newline)
        // A blank line before the block, unless the last line already is one.
        if (!last.isBlank()) append(newline)
        append(block)
    }

    /** Index just past the section whose header is at [i], or the line count at the end of the file. */
    private fun nextSectionEnd(i: Int): Int {
        // Nested headers such as a sub-table of the entry are absorbed into the section so they
        // are dropped or replaced with it.
        var end = i + 1
        // Runs past plain lines and headers for which [TableHeader.isRootOrNestedKeys] holds.
        while (end < lines.size && lineInfo[end]?.isRootOrNestedKeys() != false) end++
        if (end == lines.size) return end

        // Blank lines and comments right before the next header stay with that header.
        while (end - 1 > i && lines[end - 1].isBlankOrComment()) end--
        return end
    }

    private fun String.withNewline(): String = (this + newline)
}
