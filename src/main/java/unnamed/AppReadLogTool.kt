/*
 * Answers a log-reading tool call by fetching the log's JSON lines from the supplier, walking them
 * newest first, parsing each into a ParsedRecord and keeping those that pass the age, level and
 * text filters. Parsing reads the exception in one of two layouts, chosen by the "@version" field.
 * A line that is not a JSON object, or whose versioned exception cannot be read, becomes an
 * unparsed record that carries the raw line. Every matching record is counted, but only the first
 * limit of them are returned, so truncated reports that more matched than were sent.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.app.AppReadLogArguments
import com.alravia.dbschema.ai.mcp.puppet.tool.app.AppReadLogResult
import com.alravia.dbschema.ai.mcp.puppet.tool.app.LogLevel
import com.alravia.dbschema.ai.mcp.puppet.tool.app.LogRecord
import com.alravia.dbschema.ai.mcp.puppet.tool.app.LoggedException
import java.time.Instant
import java.time.InstantSource
import java.time.format.DateTimeParseException
import java.util.ConcurrentModificationException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull

/**
 * Reads the recent records of the in-memory log, newest first, filtered by age, level and text.
 *
 * The supplier returns the log's lines as JSON; each line is read back into a record, and a line
 * that cannot be read is kept whole as an unparsed record.
 */
class AppReadLogTool(
  private val logSupplier: () -> Any,
  private val clock: InstantSource,
) : AiToolHandler<AppReadLogArguments, AppReadLogResult> {

  override val name: String = "app_read_log"
  override val description: String =
    "Reads the instance's recent log records, newest first, from a bounded in-memory log; use it to find an exception that the UI shows only as an alert or a red badge. System.err output, such as an uncaught exception on a background thread, is only in the profile's logs/logs.txt"
  override val executorKind: ExecutorKind = ExecutorKind.BACKGROUND

  override fun process(arguments: AppReadLogArguments): AppReadLogResult {
    // A limit of 5000 becomes 3000 and a negative limit becomes 0; at 0 nothing is returned, but
    // matches are still counted in total.
    val limit = arguments.limit.coerceIn(0, HARD_CAP)
    val minLevel = arguments.level
    // sinceMs is an age, not an absolute time: with the clock at instant T and sinceMs 10000, only
    // records at or after T minus 10 seconds pass.
    val sinceInstant = arguments.sinceMs?.let { offset -> clock.instant().minusMillis(offset) }
    // Lowercased once here so matchesFilter can compare it with lowercased message and exception
    // text, which makes the match case-insensitive.
    val contains = arguments.contains?.lowercase()
    val lines = readLogLines()
    val records = ArrayList<LogRecord>()
    var total = 0
    // Walks the list from its last element, which gives the newest-first order; counting goes on
    // past the limit so total covers every match.
    lines.asReversed().forEach { line ->
      val parsed = parseLine(line)
      if (matchesFilter(parsed, sinceInstant, minLevel, contains)) {
        total++
        if (records.size < limit) records.add(parsed.toLogRecord())
      }
    }
    // Example: 10 matches with limit 4 give four records, total 10 and truncated true.
    return AppReadLogResult(records = records, total = total, truncated = total > records.size)
  }

  private fun matchesFilter(
    record: ParsedRecord,
    since: Instant?,
    minLevel: LogLevel?,
    contains: String?,
  ): Boolean {
    // A record without a timestamp, such as an unparsed line, fails any age filter.
    if (since != null && !isAtOrAfter(record.timestamp, since)) return false
    if (minLevel != null && !isAtLeast(record.level, minLevel)) return false
    if (contains != null) {
      val inMessage = record.message.lowercase().contains(contains)
      // The exception's message is searched too, but not its class name or stack trace.
      val inException = record.exception?.message?.lowercase()?.contains(contains) == true
      if (!inMessage && !inException) return false
    }
    return true
  }

  private fun isAtOrAfter(timestamp: Instant?, since: Instant) =
    timestamp != null && !timestamp.isBefore(since)

  private fun isAtLeast(level: LogLevel?, minLevel: LogLevel) =
    level != null && level.ordinal <= minLevel.ordinal

  private fun readLogLines(): List<String> {
    try {
      return readLogWithRetry()
    } catch (e: UninitializedPropertyAccessException) {
      // An uninitialized lateinit property behind the supplier is turned into a tool error instead
      // of escaping.
      throw newToolError("the in-memory log appender is not configured in this process; DbSchema's own logging never built it, so there is nothing to read")
    }
  }

  private fun readLogWithRetry(): List<String> {
    var lastCause: ConcurrentModificationException? = null
    // Each attempt calls the supplier again; the first read without a
    // ConcurrentModificationException returns at once, and only the last failure's message is
    // reported.
    repeat(READ_ATTEMPTS) {
      try {
        // Only the List type is checked at runtime, not whether its elements are strings.
        @Suppress("UNCHECKED_CAST")
        return logSupplier() as List<String>
      } catch (cause: ConcurrentModificationException) {
        lastCause = cause
      }
    }
    val cause = lastCause
    throw newToolError("the in-memory log appender kept changing while it was being read, $READ_ATTEMPTS times in a row: ${cause?.message ?: "no message"}")
  }

  private fun parseLine(line: String): ParsedRecord {
    val obj = try {
      Json.parseToJsonElement(line) as? JsonObject
    } catch (e: SerializationException) {
      null
    } ?: return unparsedRecord(line)
    val version = getIntField(obj, "@version")
    val exception = when {
      // Only version 2 uses the structured exception layout; a missing or different version falls
      // back to the legacy layout.
      version == LOGGED_EVENT_VERSION -> parseStructuredException(obj)
      else -> parseLegacyException(obj)
    }
    // LoggedFailure means an exception field was present but could not be read, so the whole line
    // is kept raw instead of losing the exception.
    if (exception is LoggedFailure) return unparsedRecord(line)
    return ParsedRecord(
      timestamp = parseTimestamp(obj),
      level = parseLevel(obj),
      logger = getStringField(obj, "logger") ?: "unparsed",
      thread = getStringField(obj, "thread"),
      message = getStringField(obj, "message") ?: line,
      dialog = getStringField(obj, "dialog"),
      exception = exception.error,
    )
  }

  private fun parseTimestamp(obj: JsonObject): Instant? =
    getStringField(obj, "timestampUtc")?.let { text ->
      try {
        Instant.parse(text)
      } catch (e: DateTimeParseException) {
        // An unreadable timestamp becomes null, which excludes the record from any age filter.
        null
      }
    }

  private fun parseLevel(obj: JsonObject): LogLevel? =
    getStringField(obj, "level")?.let { name -> LogLevel.entries.firstOrNull { it.name == name } }

  private fun parseStructuredException(obj: JsonObject): ToolFailure {
    val element = obj["exception"]
    // An absent or JSON-null exception is not an error: SilentFailure lets the record parse with
    // no exception.
    if (element == null || element == JsonNull) return SilentFailure
    if (element !is JsonObject) return LoggedFailure
    val report = ThrowableReportParser.toReport(element) ?: return LoggedFailure
    return ExceptionResult(LoggedException(report.className, report.message, report.fullStacktrace))
  }

  private fun parseLegacyException(obj: JsonObject): ToolFailure {
    val exc = obj["exception"] as? JsonObject ?: return SilentFailure
    // Without a className the legacy exception is dropped entirely, even if a message or stack
    // trace is present.
    val className = getStringField(exc, "className") ?: return SilentFailure
    return ExceptionResult(
      LoggedException(
        className = className,
        message = getStringField(exc, "message"),
        stacktrace = getStringField(exc, "stacktrace"),
      ),
    )
  }

  private fun unparsedRecord(line: String) = ParsedRecord(
    timestamp = null,
    level = null,
    logger = "unparsed",
    thread = null,
    message = line,
    dialog = null,
    exception = null,
  )

  private fun getStringField(obj: JsonObject, key: String): String? =
    (obj[key] as? JsonPrimitive)?.contentOrNull

  private fun getIntField(obj: JsonObject, key: String): Int? =
    (obj[key] as? JsonPrimitive)?.intOrNull

  companion object {
    private const val HARD_CAP = 3000
    private const val LOGGED_EVENT_VERSION = 2

    // Reading the log can race with threads that are logging; a read that hits such a change is tried again.
    private const val READ_ATTEMPTS = 3
  }
}

/** A log line read back into its fields, before it is filtered. */
private data class ParsedRecord(
  val timestamp: Instant?,
  val level: LogLevel?,
  val logger: String,
  val thread: String?,
  val message: String,
  val dialog: String?,
  val exception: LoggedException?,
) {
  /**
   * Instant.toString gives the ISO-8601 UTC form, so the returned text is normalized rather than
   * copied from the line.
   */
  fun toLogRecord() = LogRecord(
    timestampUtc = timestamp?.toString(),
    level = level,
    logger = logger,
    thread = thread,
    message = message,
    dialog = dialog,
    exception = exception,
  )
}
