package com.alravia.common.logging.log4j2_plugins.compact_layout

import java.util.Collections
import java.util.IdentityHashMap

/**
 * Compacts a stack trace:
 *
 *  - the full chain is kept, each level announced by a `Caused by:` line, plus
 *    `Suppressed:` blocks and a guard against circular references;
 *  - trailing frames identical to the trace of the throwable one level outward
 *    are collapsed under one `... N more` line;
 *  - runs of same-kind frames that are not our own are folded into a
 *    `… N <kind> frames` line (the first frame always stays);
 *  - a repeating frame pattern inside one trace is folded under a
 *    `↻ the n frames above repeat m more times` line;
 *  - the finished trace is capped at about [COMPACT_TRACE_MAX_LINES] lines;
 *    lines that must stay are always kept.
 *
 * Nesting is shown by one tab per indentation level. Every line is followed by
 * the given separator.
 */

/** Line budget for one compacted stack trace. */
const val COMPACT_TRACE_MAX_LINES = 60

/** The longest repeating frame group searched and the fewest repetitions that fold. */
private const val MAX_REPEATING_GROUP = 10
private const val MIN_REPETITIONS = 3

/** Fewest same-kind frames folded into one "… N <kind> frames" line. */
private const val MIN_FOLDED_RUN = 2

private data class Repetition(val groupSize: Int, val count: Int)

/** Package prefixes of JavaFX event-dispatch internals. */
private val JAVAFX_EVENT_DISPATCH_PACKAGES = listOf(
    "com.sun.javafx.event.",
    "javafx.event.",
    "com.sun.glass.",
    "com.sun.javafx.tk.",
)

/** Package prefixes of JDK machinery (concurrency, reflection). */
private val JDK_PLUMBING_PACKAGES = listOf(
    "java.util.concurrent.",
    "jdk.internal.reflect.",
    "java.lang.reflect.",
)

/** How a frame is classified for folding; [foldedAs] names a folded run, null if never folded. */
private enum class FrameKind(val foldedAs: String?) {
    /** Our own packages and classes without a package; never folded. */
    OWN(null),

    /** Event-dispatch machinery in [JAVAFX_EVENT_DISPATCH_PACKAGES]. */
    JAVAFX_EVENT_DISPATCH("JavaFX"),

    /** `java.lang.Thread` and the packages in [JDK_PLUMBING_PACKAGES]. */
    JDK_PLUMBING("unclear"),

    /** Everything else — frameworks and other libraries. */
    OTHER("other"),
}

/**
 * One rendered output line; [frames] is how much stack it stands for (the hidden
 * frames for `… N …` lines, a frame's normal one otherwise). [mustStay] lines
 * survive the cap: headers, `... N more` continuations, repeat lines, first and own frames.
 */
private data class TraceLine(val text: String, val mustStay: Boolean = false, val frames: Int = 1)

/** Compacts [throwable] into one line per frame, each followed by [separator]. */
fun compactStackTrace(throwable: Throwable, separator: String): String {
    val lines = mutableListOf<TraceLine>()
    /**
     * The seen set compares by identity, so distinct throwables that happen to be equal are still
     * each printed.
     */
    appendThrowable(throwable, "", "", emptyArray(), lines, Collections.newSetFromMap(IdentityHashMap<Throwable, Boolean>()))
    return capped(lines).joinToString(separator = "") { it.text + separator }
}

private fun appendThrowable(
    throwable: Throwable,
    label: String,
    indent: String,
    enclosing: Array<StackTraceElement>,
    lines: MutableList<TraceLine>,
    seen: MutableSet<Throwable>,
) {
    // A throwable met a second time is printed as a one-line marker, which stops cause or
    // suppressed cycles from looping forever.
    if (!seen.add(throwable)) {
        lines.add(TraceLine("$indent$label[CIRCULAR REFERENCE: ${header(throwable)}]", mustStay = true))
        return
    }
    lines.add(TraceLine("$indent$label${header(throwable)}", mustStay = true))

    val stack = throwable.stackTrace
    // Example: a 12-frame trace sharing its last 9 frames with the enclosing one prints 3 frames
    // and "... 9 more".
    val common = framesInCommon(stack, enclosing)
    foldedFrames(stack.take(stack.size - common), "$indent\t").forEach(lines::add)
    if (common > 0) lines.add(TraceLine("$indent\t... $common more", mustStay = true, frames = common))

    // Kotlin's Throwable does not expose the suppressed list directly, so the cast reaches the JVM
    // accessor.
    @Suppress("CAST_NEVER_SUCCEEDS")
    (throwable as java.lang.Throwable).suppressed.forEach { appendThrowable(it, "Suppressed: ", "$indent\t", stack, lines, seen) }
    throwable.cause?.let { appendThrowable(it, "Caused by: ", indent, stack, lines, seen) }
}

private fun header(throwable: Throwable): String =
    throwable.javaClass.name.markedName() +
        (throwable.localizedMessage?.let { ": $it" } ?: "")

/**
 * How many trailing frames of [stack] are identical to the tail of [outer];
 * the first frame of [stack] is never counted.
 */
private fun framesInCommon(stack: Array<StackTraceElement>, outer: Array<StackTraceElement>): Int {
    // Stopping at size - 1 keeps at least one frame, so even a fully shared trace shows where it
    // was thrown.
    var common = 0
    while (common < stack.size - 1 && common < outer.size &&
        stack[stack.size - 1 - common] == outer[outer.size - 1 - common]
    ) common++
    return common
}

/**
 * Renders [frames] as lines: a repeating group is shown once, followed by a
 * `↻ the x frames above repeat y more times` line; runs of at least
 * [MIN_FOLDED_RUN] same-kind frames that are not our own fold into a
 * "… N <kind> frames" line, except at the first frame; other frames stay.
 */
private fun foldedFrames(frames: List<StackTraceElement>, indent: String): List<TraceLine> {
    val out = mutableListOf<TraceLine>()
    var index = 0
    while (index < frames.size) {
        val repetition = repetitionAt(frames, index)
        if (repetition != null) {
            // Only the very first output line of a trace is marked first, so it survives the cap.
            frames.subList(index, index + repetition.groupSize).forEach { out.add(frameLine(it, indent, index == 0 && out.isEmpty())) }
            // Example: group 2 repeated 4 times shows 2 frames, then a line hiding 2 × 3 = 6
            // frames.
            val hidden = repetition.groupSize * (repetition.count - 1)
            out.add(TraceLine("${indent}↻ the ${repetition.groupSize} frames above repeat ${repetition.count - 1} more times", mustStay = true, frames = hidden))
            index += repetition.groupSize * repetition.count
            continue
        }
        val kind = kind(frames[index])
        val folded = runEnd(frames, index, kind)
        // Own frames, lone frames and the first frame are never folded.
        if (kind.foldedAs == null || folded - index < MIN_FOLDED_RUN || index == 0) {
            out.add(frameLine(frames[index], indent, first = index == 0))
            index++
        } else {
            out.add(TraceLine("$indent… ${folded - index} ${kind.foldedAs} frames", frames = folded - index))
            index = folded
        }
    }
    return out
}

private fun frameLine(frame: StackTraceElement, indent: String, first: Boolean): TraceLine =
    TraceLine("${indent}at ${frame.renderFrame()}", mustStay = first || kind(frame) == FrameKind.OWN, frames = 1)

/** The end of the run of consecutive frames starting at [index] that share [kind]. */
private fun runEnd(frames: List<StackTraceElement>, index: Int, kind: FrameKind): Int {
    var end = index
    // Runs at least to index + 1, since the frame at index always matches its own kind.
    while (end < frames.size && kind(frames[end]) == kind) end++
    return end
}

/**
 * A group of 1..[MAX_REPEATING_GROUP] consecutive frames that occurs at least
 * [MIN_REPETITIONS] times in a row starting at [index]; the smallest such group
 * wins, with all repetitions that follow.
 */
private fun repetitionAt(frames: List<StackTraceElement>, index: Int): Repetition? {
    // Smaller groups are tried first, so a single frame repeated 6 times folds as size 1, not as a
    // size-2 group repeated 3 times.
    for (groupSize in 1..MAX_REPEATING_GROUP) {
        var repetitions = 1
        // Stops before a further repetition would run past the end of the list.
        while (index + (repetitions + 1) * groupSize <= frames.size &&
            repeatsGroup(frames, index, groupSize, repetitions)
        ) repetitions++
        if (repetitions >= MIN_REPETITIONS) return Repetition(groupSize, repetitions)
    }
    return null
}

private fun repeatsGroup(frames: List<StackTraceElement>, index: Int, groupSize: Int, repetition: Int): Boolean {
    for (offset in 0 until groupSize)
        if (frames[index + offset] != frames[index + repetition * groupSize + offset]) return false
    return true
}

/**
 * Caps [lines] at about [COMPACT_TRACE_MAX_LINES]: lines that must stay are always
 * kept, the other lines beyond the budget are replaced by `… N more frames` lines.
 */
private fun capped(lines: List<TraceLine>): List<TraceLine> {
    if (lines.size <= COMPACT_TRACE_MAX_LINES) return lines
    // Must-stay lines use budget first; the budget may go to zero or below, so the result can pass
    // the cap when many lines must stay.
    var budget = COMPACT_TRACE_MAX_LINES - lines.count { it.mustStay }
    val kept = mutableListOf<TraceLine>()
    var hidden = 0
    // Consecutive dropped lines are replaced by one "… N more frames" line,
    // indented like the last dropped line.
    var lastIndent = ""
    for (line in lines) {
        if (line.mustStay || budget > 0) {
            if (!line.mustStay) budget--
            if (hidden > 0) { kept.add(TraceLine("${lastIndent}… $hidden more frames", mustStay = true)); hidden = 0 }
            kept.add(line)
        } else {
            // Counts the frames each dropped line stood for, so a dropped "… 5 JavaFX frames" line
            // adds 5, not 1.
            hidden += line.frames
            lastIndent = line.text.takeWhile { it == '\t' }
        }
    }
    // Flushes a dropped run that reaches the end of the list.
    if (hidden > 0) kept.add(TraceLine("${lastIndent}… $hidden more frames", mustStay = true))
    return kept
}

private fun kind(frame: StackTraceElement): FrameKind {
    val name = frame.className
    return when {
        // Classes with no package count as our own, so they are never folded and always survive
        // the cap.
        !name.contains('.') -> FrameKind.OWN
        name.startsWith("com.alravia.") -> FrameKind.OWN
        // Checked exactly because only java.lang.Thread is meant, not the whole java.lang package.
        name == "java.lang.Thread" -> FrameKind.JDK_PLUMBING
        JDK_PLUMBING_PACKAGES.any { name.startsWith(it) } -> FrameKind.JDK_PLUMBING
        JAVAFX_EVENT_DISPATCH_PACKAGES.any { name.startsWith(it) } -> FrameKind.JAVAFX_EVENT_DISPATCH
        else -> FrameKind.OTHER
    }
}

private fun StackTraceElement.renderFrame(): String {
    val location = when {
        isNativeMethod -> "Native Method"
        fileName == null -> "Unknown Source"
        // A negative line number means it is unknown, so only the file name is shown.
        lineNumber >= 0 -> "$fileName:$lineNumber"
        else -> fileName
    }
    return "${className.markedName()}.$methodName($location)"
}

// Wraps a class name in 「」 so it stands out from the rest of the line.
fun String.markedName(): String = "「$this」"
