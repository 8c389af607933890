/*
 * Loads the JSON-lines tool-call journal from one directory, first the rotated file and then the
 * active one, into a list of records sorted by start time. Each non-blank line is parsed on its
 * own and tagged with its file and line index so the sort is stable. Lines that fail to parse are
 * counted rather than thrown, so one bad line never hides the rest.
 */
package unnamed

import java.io.IOException
import java.nio.charset.StandardCharsets
import java.nio.file.Files
import java.nio.file.Path
import java.time.Instant
import java.time.format.DateTimeParseException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.longOrNull

/**
 * Reads back the tool-call journal that [ToolCallRecorder] writes into one directory.
 */
internal class ToolCallLogReader(private val directory: Path) {

  /**
   * Reads the rotated file and then the active one and sorts the records by start time, then by file
   * and line. Lines that cannot be parsed into a record are skipped and counted.
   */
  fun readToolCalls(): JournalLoadResult {
    var unreadable = 0
    // The rotated file gets index 0 and the active one index 1. When two records share a start
    // time, the record from the older file comes first, and within a file the earlier line comes
    // first.
    val records = listOf("tool-calls.1.jsonl", "tool-calls.jsonl")
      .flatMapIndexed { file, fileName ->
        directory.resolve(fileName).readLines().mapIndexedNotNull { line, text ->
          when {
            // Splitting on the newline leaves an empty last element after a trailing newline.
            // Skipping blank lines keeps that element out of the unreadable count.
            text.isBlank() -> null
            else -> parseRecord(text)
              ?.let { CallSlot(it, file, line) }
              ?: run {
                unreadable++
                null
              }
          }
        }
      }
      .sortedWith(compareBy<CallSlot> { it.call.startedAt }.thenBy { it.file }.thenBy { it.line })
      .map { it.call }
    return JournalLoadResult(records, unreadable)
  }

  private data class CallSlot(val call: RecordedToolCall, val file: Int, val line: Int)

  /**
   * A missing file or a read error gives no lines, so neither one adds to the unreadable count.
   */
  private fun Path.readLines(): List<String> = when {
    Files.isRegularFile(this) -> try {
      String(Files.readAllBytes(this), StandardCharsets.UTF_8).split('\n')
    } catch (exception: IOException) {
      emptyList()
    }
    else -> emptyList()
  }

  private fun parseRecord(line: String): RecordedToolCall? {
    val json = (try {
      Json.parseToJsonElement(line)
    } catch (exception: SerializationException) {
      null
    }) as? JsonObject
      ?: return null
    // The return inside the let leaves parseRecord, because let is inline. A start time that is
    // absent, not a string or not an ISO instant makes the whole line unreadable, as does a
    // missing or non-string tool or outcome.
    val startedAt = json.string("startedAt")
      ?.let { raw ->
        try {
          Instant.parse(raw)
        } catch (exception: DateTimeParseException) {
          return null
        }
      } ?: return null
    val toolName = json.string("tool") ?: return null
    val outcome = json.string("outcome") ?: return null
    val connection = json["connection"] as? JsonObject
    return RecordedToolCall(
      startedAt,
      toolName,
      outcome,
      json.string("consumer"),
      json.long("durationMs"),
      json.long("timeoutMs"),
      json.string("conversation"),
      (json["riskClasses"] as? JsonArray)
        ?.mapNotNull { (it as? JsonPrimitive)?.contentOrNull }
        .orEmpty(),
      connection?.let { RecordedConnection(it.string("id"), it.string("name"), it.string("dbms")) },
      json.string("confirmation"),
      json.string("refusal"),
      json["arguments"] as? JsonObject,
      json.string("text"),
    )
  }

  private fun JsonObject.string(key: String): String? = (this[key] as? JsonPrimitive)?.takeIf { it.isString }?.content

  private fun JsonObject.long(key: String): Long? = (this[key] as? JsonPrimitive)?.longOrNull
}
