/*
 * Keeps each conversation as a folder under root holding a conversation.jsonl file. The file's
 * first line is a header and its later non-blank lines are messages. Listing and migration
 * indexing read only that first line through readHeader, while load parses every line through
 * ConversationFileParser. New conversations get no folder up front; they get a callback that
 * creates a timestamp-named folder when invoked. A summary from listConversations is what load,
 * rename and delete take.
 */
package unnamed

import com.alravia.common_ai.conversation.impl.persistent.ConversationFileHeader
import com.alravia.common_ai.conversation.impl.persistent.MigratedFlatFile
import com.alravia.common_ai.conversation.message.AiMessage
import java.io.IOException
import java.nio.file.FileAlreadyExistsException
import java.nio.file.Files
import java.nio.file.Path
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlin.io.path.ExperimentalPathApi
import kotlin.io.path.deleteRecursively
import kotlin.io.path.listDirectoryEntries
import kotlin.io.use
import kotlin.text.Charsets
import kotlin.time.Instant

public class ConversationStore2(
    private val root: Path,
    private val zone: ZoneId,
    private val clock: Clock2,
    private val titleProvider: () -> String,
) {
  /**
   * Lista readable conversations por header, ignorando folders que no tengan primera línea válida.
   */
  public fun listConversations(): List<ConversationSummary> = listConversationDirs().mapNotNull { conversationDirectory ->
    readHeader(conversationDirectory)?.let { header -> ConversationSummary(conversationDirectory, header.id, header.createdAt, header.title, header.version) }
  }

  /**
   * Folders without a readable header or a migratedFrom value are skipped; if two folders name the
   * same source, toMap keeps the later one in listing order.
   */
  internal fun indexMigratedFiles(): Map<MigratedFlatFile, Path> = listConversationDirs().mapNotNull { conversationDirectory ->
    readHeader(conversationDirectory)?.migratedFrom?.let { migratedFrom -> migratedFrom to conversationDirectory }
  }.toMap()

  /**
   * clock.now() is read as epoch milliseconds, and the folder is only created when the lambda
   * runs. titleProvider's value fills the constructor slot that load fills with the header id.
   */
  public fun createNew(): Conversation {
    val createdAt: Instant = Instant.fromEpochMilliseconds(clock.now())
    return Conversation(titleProvider(), createdAt, null, null, emptyList(), null, {
          createConversationDirectory(createdAt)
        }, false)
  }

  /**
   * Like createNew, but with a caller-given creation time, title and migration source.
   */
  internal fun createMigrated(createdAt: Instant, title: String, migratedFrom: MigratedFlatFile): Conversation {
    return Conversation(titleProvider(), createdAt, title, null, emptyList(), migratedFrom, {
          createConversationDirectory(createdAt)
        }, false)
  }

  /**
   * Load replays junto con el parser todos los objetos lines para obtener el text en el current conversation.
   */
  public fun load(summary: ConversationSummary): Conversation {
    val fileData: Path = summary.folder.resolve("conversation.jsonl")
    val lines: List<String> = Files.readAllLines(fileData, Charsets.UTF_8)
    // An empty file and an unparseable first line both fail with this same message.
    val headerLine: String = lines.firstOrNull() ?: throw IllegalStateException("the conversation file [$fileData] does not start with a header")
    val header: com.alravia.common_ai.conversation.impl.persistent.ConversationFileHeader = ConversationFileParser.parseHeader(headerLine) ?: throw IllegalStateException("the conversation file [$fileData] does not start with a header")
    // Headers above version 3 are refused rather than parsed.
    if (header.version > 3) {
      throw ConversationVersionException(header.version, fileData)
    }
    val entries: List<IndexedValue<String>> = lines.withIndex().drop(1).filter { lineValue -> !lineValue.value.isBlank() }
    val messages: MutableList<AiMessage> = ArrayList()
    for (value in entries) {
      val lineNumber: Int = value.index + 1
      val line: String = value.value
      messages.add(ConversationFileParser.parseLine(line, fileData, lineNumber))
    }
    // Unlike a new conversation, the folder callback here just returns the existing folder.
    val conversation: Conversation = Conversation(header.id, header.createdAt, header.title, summary.folder, messages, header.migratedFrom, {
          summary.folder
        }, true)
    return conversation
  }

  public fun rename(summary: ConversationSummary, newTitle: String): ConversationSummary {
    val conversation: Conversation = this.load(summary)
    // The loaded conversation rewrites its file with the new title; the summary is marked version 3.
    conversation.setTitle(newTitle)
    // The title is read back from the conversation rather than copied from newTitle.
    return summary.copy(title=conversation.title, version=3)
  }

  @OptIn(ExperimentalPathApi::class)
  public fun delete(summary: ConversationSummary) {
    Files.deleteIfExists(summary.folder.resolve("conversation.jsonl"))
    summary.folder.deleteRecursively()
  }

  private fun listConversationDirs(): List<Path> {
    // A root that does not exist yet means no conversations rather than an error; plain files in
    // root are ignored.
    if (!Files.isDirectory(root)) return emptyList()
    return root.listDirectoryEntries().filter { conversationDirectory -> Files.isDirectory(conversationDirectory) }
  }

  private fun readHeader(conversationDirectory: Path): ConversationFileHeader? {
    val fileData: Path = conversationDirectory.resolve("conversation.jsonl")
    if (!Files.isRegularFile(fileData)) return null
    // Only the first line is read; a read failure or empty file gives null, so one bad folder does
    // not stop a listing.
    val headerLine: String? = try {
      Files.newBufferedReader(fileData, Charsets.UTF_8).use {
        it.readLine()
      }
    } catch (_: IOException) {
      null
    }
    if (headerLine == null) return null
    return ConversationFileParser.parseHeader(headerLine)
  }

  private fun createConversationDirectory(createdAt: Instant): Path {
      val basePattern: String = timestampFormatter.format(java.time.Instant.ofEpochMilli(createdAt.toEpochMilliseconds()).atZone(zone))
      Files.createDirectories(root)
      var sequence: Int = 0
      while (true) {
        // Names have one-second resolution, so another conversation created in the same second
        // tries base-1, then base-2, and so on.
        val folderName: String = if (sequence == 0) basePattern else "$basePattern-$sequence"
          try {
          // createDirectory fails if the name exists, so concurrent callers get distinct folders;
          // other IO errors propagate.
          return Files.createDirectory(root.resolve(folderName))
        } catch (_: FileAlreadyExistsException) {
          sequence += 1
        }
      }
    }

  public companion object {
    private val timestampFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("uuuu-MM-dd_HH-mm-ss")
  }
}
