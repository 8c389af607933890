package unnamed

import com.alravia.common_ai.conversation.impl.persistent.FlatLine
import java.nio.file.Path

/** Parses whole conversation files: a version line, then one message per non-blank line. */
object ConversationFileParser2 {

    fun parse(path: Path, bytes: ByteArray): FlatConversation {
        val text = bytes.decodeToString()
        // An empty file has no version line, and lines() would still return one empty string, so
        // this is checked first.
        if (text.isEmpty()) throw ConversationDecodeException(path, "the file is empty")
        val lines = text.lines()

        val versionLine = lines.first()
        if (!versionLine.startsWith("version: "))
            throw ConversationDecodeException(path, "the first line is not a version line")
        val numberText = versionLine.removePrefix("version: ").trim()
        val number = numberText.toIntOrNull()
            ?: throw ConversationDecodeException(path, "the version [$numberText] is not an integer")
        // The message assumes the range holds exactly 1 and 2.
        if (number !in FlatConversation.allowedRange)
            throw ConversationDecodeException(path, "the version $number is neither 1 nor 2")

        // Indices are taken before the drop so that index + 1 stays the 1-based line number in the
        // file; blank lines are skipped but still counted.
        val flatLines = lines.withIndex()
            .drop(1)
            .filter { (_, line) -> line.isNotBlank() }
            .map { (index, line) -> decodeLine(path, line, index + 1) }

        return FlatConversation(flatLines)
    }

    /**
     * Decodes one line as a message and passes its content through [FlatContentMapper];
     * an [IllegalArgumentException] from either step is reported against the line.
     */
    private fun decodeLine(path: Path, line: String, lineNumber: Int): FlatLine {
        return try {
            val flatLine = FlatConversation.json.decodeFromString(FlatLine.serializer(), line)
            // Content is sanitized only after the whole line decodes, so a failure in either step
            // reports the same line number.
            flatLine.copy(content = flatLine.content.sanitized())
        } catch (cause: IllegalArgumentException) {
            throw ConversationDecodeException(path, "line $lineNumber does not decode as a message", cause)
        }
    }

}
