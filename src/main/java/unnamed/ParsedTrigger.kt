package unnamed

/**
 * The head of a trigger as [TriggerParser] reads it: its events, the qualified name of its table,
 * the names its REFERENCING clause gives, the index of the first body token, and the qualified
 * name of the function it calls, where it names one.
 */
data class ParsedTrigger(
    val events: List<String>,
    val tableName: List<String>?,
    val aliases: List<String>,
    val bodyStart: Int,
    val functionName: List<String>?,
)
