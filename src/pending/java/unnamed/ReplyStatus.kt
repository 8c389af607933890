package unnamed

/**
 * Outcome shown beside a line written to an editor or console: NO leaves the line plain,
 * SUCCESS and ERROR flag it.
 */
enum class ReplyStatus {
    NO,
    SUCCESS,
    ERROR,
}
