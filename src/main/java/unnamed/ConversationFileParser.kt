package unnamed

import com.alravia.common_ai.conversation.impl.persistent.ConversationFileHeader
import com.alravia.common_ai.conversation.message.AiMessage
import com.alravia.common_ai.conversation.message.Text
import java.nio.file.Path
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json

/**
 * Reads and writes the lines of `conversation.jsonl`: the header first, then one message per line.
 */
internal object ConversationFileParser {
    private val json = Json { ignoreUnknownKeys = true }

    /** The header the line holds, or null where it is none. */
    fun parseHeader(line: String): ConversationFileHeader? =
        try {
            json.decodeFromString(ConversationFileHeader.serializer(), line)
        } catch (_: SerializationException) {
            null
        } catch (_: IllegalArgumentException) {
            null
        }

    /** The message on line [lineNumber] of [file]; a line that is no message fails with both named. */
    fun parseLine(line: String, file: Path, lineNumber: Int): AiMessage =
        try {
            json.decodeFromString(AiMessage.serializer(), line)
        } catch (e: IllegalArgumentException) {
            throw ConversationDecodeException(file, "line $lineNumber is not a message: ${e.message}")
        }

    fun write(header: ConversationFileHeader): String = json.encodeToString(ConversationFileHeader.serializer(), header)

    fun write(message: AiMessage): String = json.encodeToString(AiMessage.serializer(), message)
}

internal fun ConversationFileHeader.serialize(): String = ConversationFileParser.write(this)

internal fun AiMessage.serialize(): String = ConversationFileParser.write(this)

/** The title a conversation gets from its first user text: that text on one line; null before there is one. */
internal fun extractTitle(messages: List<AiMessage>): String? =
    messages.asSequence()
        .filterIsInstance<AiMessage.User>()
        .flatMap { it.parts.asSequence() }
        .filterIsInstance<Text>()
        .map { it.text.replace(Regex("\\s+"), " ").trim() }
        .firstOrNull { it.isNotEmpty() }
