/*
 * Carries the parsed calls plus how many journal lines could not be read.
 */
package unnamed

class JournalLoadResult(
    val calls: List<RecordedToolCall>,
    val unreadableLines: Int,
)
