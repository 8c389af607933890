/*
 * Searches the lines of a LineBuffer with a regex in chunks of at most chunkSize lines, and writes
 * each line's result back through setLineFolded. Lines below lineCount count as searched, and
 * matchFrom until matchTo marks searched lines to search again. scheduleChunk reads one chunk,
 * runs matchLines through scheduler and hands the result to deliverer, whose onChunkFinished
 * applies it and schedules the next chunk. The edit callbacks only shift the counters and cancel a
 * stale chunk, so ensureScheduled is needed afterwards to go on.
 */
package unnamed

import java.util.regex.Pattern
import kotlin.math.max
import kotlin.math.min

class ChunkedFindScanner(
    private val source: LineBuffer,
    private val scheduler: ((() -> Unit) -> Unit),
    private val deliverer: ((() -> Unit) -> Unit),
    private val chunkSize: Int
) : SearchCallbacks {

    private var pattern: Pattern? = null
    private var pendingChunk: LineChunk? = null
    private var closed = false
    private var lineCount = 0
    /**
     * matchFrom until matchTo is a range of searched lines to search again, empty when matchFrom
     * >= matchTo; clearMatches sets both to 0.
     */
    private var matchFrom = 0
    private var matchTo = 0
    private var onComplete: (() -> Unit) = {}

    init {
        require(chunkSize > 0) {
            "the find scanner needs a positive chunk size in lines, got $chunkSize"
        }
    }

    val getPattern: Pattern?
        get() = pattern

    fun setOnComplete(listener: (() -> Unit)) {
        onComplete = listener
    }

    // true, when the pattern changed
    fun setPattern(pattern: Pattern?): Boolean {
        // patterns with the same text and flags count as equal, so a recompiled equal pattern
        // keeps all progress; null equals only null.
        if (samePattern(this.pattern, pattern)) {
            return false
        }
        this.pattern = pattern
        cancelChunk()
        lineCount = 0
        clearMatches()
        source.clear()
        return true
    }

    fun needsSearch(line: Int): Boolean {
        return line < lineCount && (line < matchFrom || line >= matchTo)
    }

    fun nextUnsearchedLine(from: Int): Int {
        return if (from < matchFrom) matchFrom else lineCount
    }

    fun nextLineAfterMatch(from: Int): Int {
        return if (from >= matchTo) matchTo else 0
    }

    // true, when no line is left to search
    fun isDone(): Boolean {
        return pattern == null || (!hasMatches() && lineCount >= source.lineCount())
    }

    fun ensureScheduled() {
        scheduleChunk()
    }

    fun cancel() {
        // closed is never reset, so after cancel no chunk is scheduled again, not even after
        // setPattern.
        closed = true
        cancelChunk()
    }

    override fun moveTo(row: Int) {
        pattern ?: return
        val pending = pendingChunk
        // a row inside the pending chunk cancels it, and a row already searched joins the range to
        // search again.
        if (pending != null && row >= pending.start && row < pending.end) {
            cancelChunk()
        }
        if (row < lineCount) {
            extendMatches(row)
        }
    }

    override fun extendTo(row: Int) {
        pattern ?: return
        cancelChunkAt(row)
        if (row < lineCount) {
            lineCount++
            if (hasMatches()) {
                // an inserted row shifts the range: with 10 until 20, an insert at 10 gives 11
                // until 21, and extendMatches widens it to 10 until 21.
                if (matchFrom >= row) {
                    matchFrom++
                }
                if (matchTo > row) {
                    matchTo++
                }
            }
            extendMatches(row)
        }
    }

    override fun replaceAt(row: Int) {
        pattern ?: return
        cancelChunkAt(row)
        if (row < lineCount) {
            lineCount--
            if (row < matchFrom) {
                matchFrom--
                matchTo--
            } else if (row < matchTo) {
                matchTo--
            }
            if (!hasMatches()) {
                clearMatches()
            }
        }
    }

    override fun clearSelection() {
        pattern ?: return
        cancelChunk()
        lineCount = 0
        clearMatches()
    }

    private fun cancelChunk() {
        // an outdated chunk stops matching and its results are dropped
        pendingChunk?.isOutdated = true
        pendingChunk = null
    }

    private fun cancelChunkAt(row: Int) {
        val pending = pendingChunk
        // only an edit before the chunk's end shifts or changes its lines; later rows leave it
        // valid.
        if (pending == null || row >= pending.end) {
            return
        }
        cancelChunk()
    }

    private fun scheduleChunk() {
        val pattern = this.pattern ?: return
        if (closed || pendingChunk != null) {
            return
        }
        val hasMatches = hasMatches()
        val start: Int
        val end: Int
        // the range to search again goes first, then the unsearched tail; with lineCount 0, 250
        // lines and chunkSize 100, chunks are 0 until 100, 100 until 200, 200 until 250.
        if (hasMatches) {
            start = matchFrom
            end = matchTo
        } else {
            start = lineCount
            end = source.lineCount()
        }
        val chunkEnd = min(end, start + chunkSize)
        if (start >= chunkEnd) {
            return
        }
        // the lines are read here, before the match runs in the scheduler
        val lines = source.getLines(start, chunkEnd)
        val chunk = LineChunk(start, chunkEnd, hasMatches)
        pendingChunk = chunk

        // the matcher uses the pattern captured here, and a null result from an outdated chunk
        // delivers nothing.
        scheduler {
            val results = matchLines(pattern, lines, chunk)
            if (results != null) {
                deliverer { onChunkFinished(chunk, results) }
            }
        }
    }

    private fun onChunkFinished(chunk: LineChunk, results: BooleanArray) {
        // the identity check drops the results of a chunk that was cancelled or replaced after it
        // was scheduled.
        if (chunk !== pendingChunk) {
            return
        }
        pendingChunk = null

        for (i in results.indices) {
            source.setLineFolded(chunk.start + i, results[i])
        }
        if (!chunk.fromMatches) {
            lineCount = chunk.end
        } else if (matchFrom == chunk.start) {
            matchFrom = chunk.end
            if (!hasMatches()) {
                clearMatches()
            }
        }
        onComplete.invoke()

        // goes on with the next chunk
        scheduleChunk()
    }

    private fun hasMatches(): Boolean {
        return matchFrom < matchTo
    }

    private fun clearMatches() {
        matchFrom = 0
        matchTo = 0
    }

    private fun extendMatches(row: Int) {
        if (hasMatches()) {
            matchFrom = min(matchFrom, row)
            matchTo = max(matchTo, row + 1)
        } else {
            matchFrom = row
            matchTo = row + 1
        }
    }

    private fun samePattern(left: Pattern?, right: Pattern?): Boolean {
        return if (left == null || right == null) {
            left == null && right == null
        } else {
            left.pattern() == right.pattern() && left.flags() == right.flags()
        }
    }

    companion object ChunkMatcher {

        // the found lines, or null when the chunk got outdated while the lines were matched
        private fun matchLines(pattern: Pattern, lines: Array<String>, chunk: LineChunk): BooleanArray? {
            val results = BooleanArray(lines.size)
            for (i in lines.indices) {
                // no match starts for an outdated chunk
                if (chunk.isOutdated) {
                    return null
                }

                // the read limit is max(1,000,000, 1,000 × length): a 200-character line gets
                // 1,000,000 reads, and a 5,000-character line gets 5,000,000.
                val guardedText = TimeLimitedCharSequence(lines[i], TimeLimitedCharSequence.CharLimitCalculator.maxReadsFor(lines[i]), chunk::isOutdated)
                results[i] = try {
                    pattern.matcher(guardedText).find()
                } catch (e: StackOverflowError) {
                    // a line overflowing the stack counts as no match
                    false
                } catch (e: MatchAbortException) {
                    if (e.isAbandoned) {
                        // an abandoned match drops the whole chunk
                        return null
                    }
                    // a match over its read limit counts as no match
                    false
                }
            }
            return results
        }
    }
}

/**
 * Lines start until end handed to the scheduler for matching; fromMatches when the chunk checks
 * again lines that had matches. A chunk that edits made stale is marked outdated.
 */
class LineChunk(val start: Int, val end: Int, val fromMatches: Boolean) {
    /**
     * volatile, so the scheduler's thread sees the flag that cancelChunk sets on the caller's
     * thread.
     */
    @Volatile
    var isOutdated = false
}
