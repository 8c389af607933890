package unnamed

import com.alravia.common_ai.conversation.impl.persistent.ConversationFileHeader
import com.alravia.common_ai.conversation.impl.persistent.MigratedFlatFile
import com.alravia.common_ai.conversation.message.AiMessage
import com.alravia.common_ai.conversation.message.MediaSource
import java.io.IOException
import java.io.OutputStream
import java.nio.file.FileAlreadyExistsException
import java.nio.file.Files
import java.nio.file.LinkOption
import java.nio.file.Path
import java.nio.file.StandardCopyOption
import java.nio.file.StandardOpenOption
import kotlin.time.Instant

/**
 * One Assistant conversation: the ordered list of [messages][AiMessage], its title and the folder it is
 * saved in, resolved lazily on first use.
 *
 * Mutations are serialized with [synchronized]; [messages] is a snapshot, and every write rewrites the
 * complete current history into `conversation.jsonl`.
 *
 * @param messages The messages the conversation starts with.
 */
class Conversation internal constructor(
    override val conversationId: String,
    val createdAt: Instant,
    title: String?,
    folder: Path?,
    messages: List<AiMessage>,
    private val flatFile: MigratedFlatFile?,
    private val folderProvider: () -> Path,
    persisted: Boolean,
) : ConversationStore {

    private val lock: Any = Any()
    /**
     * A private copy, so changes to the list passed in never reach the conversation.
     */
    private val storedMessages: MutableList<AiMessage> = messages.toMutableList()

    private var currentTitle: String? = title

    private var currentFolder: Path? = folder

    /** Whether `conversation.jsonl` has been written. */
    private var persisted: Boolean = persisted

    /** The title: derived from the messages when none was given, or set by [setTitle]. */
    val title: String?
        get() = synchronized(lock) { currentTitle }

    /** The persisted message history: a snapshot copy, safe to iterate while appends continue on another thread. */
    override val messages: List<AiMessage>
        get() = synchronized(lock) { storedMessages.toList() }

    /** The folder the conversation is saved in; `null` until it is first needed. */
    val folder: Path?
        get() = synchronized(lock) { currentFolder }

    override fun addMessage(message: AiMessage) {
        synchronized(lock) {
            storedMessages += message
            // A title set once, derived or by setTitle, is never recomputed from later messages.
            if (currentTitle == null) {
                currentTitle = extractTitle(storedMessages)
            }
            // saved only once it holds a user message
            if (storedMessages.any { it is AiMessage.User }) {
                // The file is rewritten in full while the lock is held, so two appends never
                // interleave their writes.
                writeConversationFile()
            }
        }
    }

    /**
     * Sets the title chosen by the user and, once the conversation file exists, rewrites it with the new title.
     *
     * @throws IllegalArgumentException when [title] is blank
     * @throws IOException when the file cannot be rewritten: the title is left where it was
     */
    fun setTitle(title: String) {
        synchronized(lock) {
            val normalized = title.trim()
            require(normalized.isNotEmpty()) {
                "the new title of the conversation [$conversationId] is blank"
            }
            // The previous title is kept so a failed rewrite leaves the title as it was.
            val previous = currentTitle
            currentTitle = normalized
            // Before the first write there is no file to update; the title is written with the
            // first save.
            if (persisted) {
                try {
                    writeConversationFile()
                } catch (failure: Exception) {
                    currentTitle = previous
                    throw failure
                }
            }
        }
    }

    /** Appends the messages of one completed turn, in their order, and saves the conversation. */
    fun addMessages(messages: List<AiMessage>) {
        synchronized(lock) {
            storedMessages += messages
            if (currentTitle == null) {
                currentTitle = extractTitle(storedMessages)
            }
            writeConversationFile()
        }
    }

    override fun loadMedia(stored: MediaSource.Stored): ByteArray {
        // Reading media does not create the folder; a conversation without one refuses the name.
        val conversationFolder: Path = folder
            ?: throw IllegalArgumentException(
                "the media file name [${stored.fileName}] is refused: the conversation [$conversationId] has no folder yet"
            )
        val file: Path = resolveMediaFile(conversationFolder, stored.fileName)
        // Links are not followed, so the media file itself must be a regular file in the folder.
        return Files.newInputStream(file, LinkOption.NOFOLLOW_LINKS).use { it.readAllBytes() }
    }

    override fun storeMedia(bytes: ByteArray, mimeType: String, suggestedName: String): MediaSource.Stored {
        synchronized(lock) {
            val mediaFolder: Path = Files.createDirectories(resolveFolder().resolve("media"))
            val names = ToolIdentityFactory.toToolIdentity(suggestedName, mimeType)
            var attempt = 0
            // tries the next candidate name until one does not exist yet
            while (true) {
                val name: String = names.fileNameForAttempt(attempt)
                val file: Path = mediaFolder.resolve(name)
                val stream: OutputStream = try {
                    // CREATE_NEW fails when the name exists, so an existing file is never
                    // overwritten; the next candidate is tried.
                    Files.newOutputStream(file, StandardOpenOption.CREATE_NEW, StandardOpenOption.WRITE)
                } catch (exists: FileAlreadyExistsException) {
                    attempt++
                    continue
                }
                try {
                    stream.use { it.write(bytes) }
                } catch (failure: IOException) {
                    // A partly written file is removed so no truncated media is left under a name.
                    Files.deleteIfExists(file)
                    throw failure
                }
                return MediaSource.Stored(name)
            }
        }
    }

    /** The conversation folder, taken from [folderProvider] on first use. */
    private fun resolveFolder(): Path =
        currentFolder ?: folderProvider().also { currentFolder = it }

    /**
     * Rewrites `conversation.jsonl` atomically, via a temporary sibling that replaces the file in one move:
     * a crash mid-write leaves the previous version whole.
     */
    private fun writeConversationFile() {
        val sessionFolder: Path = resolveFolder()
        val header: ConversationFileHeader = ConversationFileHeader(
            3,
            conversationId,
            createdAt,
            currentTitle,
            flatFile,
        )
        val contents: String = buildString {
            append(header.serialize())
            append('\n')
            for (message in storedMessages) {
                append(message.serialize())
                append('\n')
            }
        }
        // The temporary file sits in the same folder, so the move stays on one file system and can
        // be atomic.
        val temporary: Path = Files.createTempFile(sessionFolder, "conversation.jsonl", ".writing")
        try {
            Files.writeString(temporary, contents, Charsets.UTF_8)
            val file: Path = sessionFolder.resolve("conversation.jsonl")
            Files.move(temporary, file, StandardCopyOption.ATOMIC_MOVE)
            // Set only after the move succeeds, so a failed first write leaves the conversation
            // unpersisted.
            persisted = true
        } finally {
            // After a successful move the temporary no longer exists and this does nothing; after
            // a failure it removes the leftover.
            Files.deleteIfExists(temporary)
        }
    }
}
