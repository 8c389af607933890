package unnamed

import java.io.IOException
import java.nio.charset.StandardCharsets
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardOpenOption
import java.util.concurrent.Executor
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/**
 * Records each control that got no address once, in a file that holds one JSON object
 * per line. The file is read on first use and new entries are appended on the executor.
 */
internal class UnaddressedControlRecorder(
    private val pathProvider: () -> Path?,
    private val executor: Executor,
) {
    /**
     * Touched only from the executor's tasks; null until the first write reads the file.
     */
    private var recorded: MutableSet<UnaddressedControl>? = null

    /** Appends, on the executor, the controls that are not recorded yet. */
    fun record(controls: List<UnaddressedControl>) {
        executor.execute { writeNew(controls) }
    }

    private fun writeNew(controls: List<UnaddressedControl>) {
        // With no path nothing is recorded and the file is not read.
        val path = pathProvider() ?: return
        // The file is read only once per recorder; later calls reuse this set, so entries written
        // by others after the first read are not seen.
        val seen = recorded ?: readExisting(path).also { recorded = it }
        // Set.add returns false for a control already seen, so duplicates within the list and
        // across calls are dropped.
        val fresh = controls.filter { seen.add(it) }
        if (fresh.isEmpty()) return
        // Every entry ends with a newline so the next append starts on a line of its own.
        val lines = fresh.joinToString(separator = "") { control -> control.toJson().toString() + "\n" }
        try {
            Files.createDirectories(path.parent)
            Files.writeString(
                path, lines, StandardCharsets.UTF_8,
                StandardOpenOption.CREATE, StandardOpenOption.APPEND,
            )
        } catch (failure: IOException) {
            logger.warn { "the unaddressed controls could not be recorded in $path: ${ClassNames.describe(failure)}" }
        }
    }

    /** The controls already in the file; lines that name no control are skipped. */
    private fun readExisting(path: Path): MutableSet<UnaddressedControl> {
        val recorded = HashSet<UnaddressedControl>()
        // A missing file means nothing is recorded yet.
        if (!Files.exists(path)) return recorded
        val lines = try {
            Files.readAllLines(path, StandardCharsets.UTF_8)
        } catch (failure: IOException) {
            logger.warn { "the unaddressed controls already recorded in $path could not be read: ${ClassNames.describe(failure)}" }
            return recorded
        }
        // Lines that fail to parse, such as a blank last line, are skipped.
        lines.forEach { line -> parse(line)?.let(recorded::add) }
        return recorded
    }

    private fun parse(line: String): UnaddressedControl? = try {
        val fields = Json.parseToJsonElement(line).jsonObject
        UnaddressedControl(
            window = fields.getValue("window").jsonPrimitive.content,
            role = fields.getValue("role").jsonPrimitive.content,
            text = fields["text"]?.jsonPrimitive?.contentOrNull,
            ancestor = fields["ancestor"]?.jsonPrimitive?.contentOrNull,
        )
    } catch (ignored: IllegalArgumentException) {
        // A line that is not a JSON object, or lacks a required field, names no control.
        null
    } catch (ignored: NoSuchElementException) {
        null
    }

    private fun UnaddressedControl.toJson(): JsonObject = buildJsonObject {
        put("window", window)
        put("role", role)
        // Absent values are written as JSON null, which parse reads back as null.
        put("text", text?.let(::JsonPrimitive) ?: JsonNull)
        put("ancestor", ancestor?.let(::JsonPrimitive) ?: JsonNull)
    }

    companion object {
        private val logger by lazy { logger() }
    }
}
