/*
 * Appends one JSON line per tool call to a journal file whose path is fetched again on every call,
 * and moves the file aside when the next line would push it past maxBytes. record numbers the call
 * and builds the line outside the lock, rotates and writes under a lock on the instance, and then
 * logs a summary. Write and rotation failures are only logged, never thrown.
 */
package unnamed

import java.io.IOException
import java.nio.charset.StandardCharsets
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardCopyOption
import java.nio.file.StandardOpenOption
import java.util.concurrent.atomic.AtomicLong
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject
import org.apache.logging.log4j.LogManager

internal class ToolCallRecorder(
  private val pathProvider: () -> Path?,
  private val maxBytes: Long,
  private val includeResults: Boolean,
) {
  private val callCounter: AtomicLong = AtomicLong()

  fun record(call: ToolCallRecord) {
    // A null path turns recording off for this call: no number is used and nothing is logged.
    val target = pathProvider() ?: return
    // The number is taken before the lock, so with concurrent callers, lines can land in the file
    // out of number order.
    val number = callCounter.incrementAndGet()
    val bytes = (buildJson(number, call).toString() + "\n").toByteArray(StandardCharsets.UTF_8)
    synchronized(this) {
      try {
        rotateIfNeeded(target, bytes.size)
      } catch (@Suppress("SwallowedException") exception: IOException) {
        logger.value.warn { "${call.consumer} tool call $number could not rotate $target: ${StackTraces.describe(exception)}" }
      }
      try {
        Files.createDirectories(target.parent)
        Files.write(target, bytes, StandardOpenOption.CREATE, StandardOpenOption.APPEND)
      } catch (@Suppress("SwallowedException") exception: IOException) {
        logger.value.warn { "${call.consumer} tool call $number could not be recorded in $target: ${StackTraces.describe(exception)}" }
      }
    }
    logger.value.info { describeCall(call, number) }
  }

  @Throws(IOException::class)
  private fun rotateIfNeeded(target: Path, incoming: Int) {
    if (!Files.exists(target)) return
    val currentSize = Files.size(target)
    // An empty file never rotates, so a single line larger than maxBytes is still written. With
    // maxBytes 1000, a 900-byte file and a 150-byte line, the total of 1050 exceeds the limit, so
    // the file is moved aside and the line starts a new file.
    if (currentSize <= 0 || currentSize + incoming <= maxBytes) return
    val rotated = target.resolveSibling("tool-calls.1.jsonl")
    // REPLACE_EXISTING drops the previous rotated file, so at most the active file and one rotated
    // file are kept.
    Files.move(target, rotated, StandardCopyOption.REPLACE_EXISTING)
  }

  private fun buildJson(number: Long, call: ToolCallRecord): JsonObject = buildJsonObject {
    put("call", number)
    put("consumer", call.consumer.name)
    call.conversationId?.let { put("conversation", it) }
    put("startedAt", call.startedAt.toString())
    put("tool", call.toolName)
    call.thread?.let { put("thread", it.name) }
    call.timeout?.let { put("timeoutMs", it.toMillis()) }
    put("durationMs", call.took.toMillis())
    put("outcome", call.outcome.name)
    if (call.riskClasses.isNotEmpty()) {
      putJsonArray("riskClasses") {
        call.riskClasses.forEach { add(JsonPrimitive(it.name)) }
      }
    }
    call.connection?.let { connection ->
      putJsonObject("connection") {
        put("id", connection.id)
        put("name", connection.name)
        put("dbms", connection.dbms)
      }
    }
    call.confirmation?.let { put("confirmation", it.name) }
    call.refusal?.let { put("refusal", it.name) }
    put("arguments", call.arguments)

    when (val reply = call.reply) {
      is Success -> if (includeResults) put("result", reply.structured)
      is Failure -> {
        put("text", reply.text)
        reply.details?.let { put("details", it) }
      }
      null -> Unit
    }
  }

  private fun describeCall(call: ToolCallRecord, number: Long): String =
    "${call.consumer} tool call $number \"${call.toolName}\": ${describeOutcome(call)} in ${call.took.toMillis()}ms"

  private fun describeOutcome(call: ToolCallRecord): String {
    // Appends the code from the failure details, when it is present as a JSON primitive, to the
    // outcome name. Otherwise the outcome name is used alone.
    val failureCode = (call.reply as? Failure)?.details?.get("code") as? JsonPrimitive ?: return call.outcome.name
    return "${call.outcome.name} ${failureCode.content}"
  }

  companion object {
    private val logger: Lazy<ServiceLogger> = lazy { ServiceLogger(LogManager.getLogger(classNameOf(Companion::class.java))) }
  }
}
