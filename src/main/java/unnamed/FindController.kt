/*
 * Runs caret-relative regex searches over a TextDocument with the help of a ChunkedFindScanner,
 * which works through the lines in chunks via the given scheduler and deliverer and marks lines
 * with the FIND flag. startSearch checks the caret line first and then walks the other lines.
 * Where needsSearch reports true, it jumps between FIND-flagged lines using findFlag. Every other
 * line is matched directly and charged against a character budget. If the budget runs out, the
 * request is kept as a PendingSearch, and scanProgressed retries it each time the scanner
 * completes, as long as the caret stays put. The SearchCallbacks overrides forward to the scanner
 * and then drop any pending search.
 */
package unnamed

import java.util.regex.Pattern

class FindController (
    private val document: TextDocument,
    scheduler: (() -> Unit) -> Unit,
    deliverer: (() -> Unit) -> Unit,
    private val onFound: () -> Unit,
    chunkSize: Int,
    private val scanLimit: Int
) : SearchCallbacks {
    /**
     * The scanner reads the document only through EditorLineSource, so the FIND flags it sets are
     * the ones findFlag looks up below.
     */
    private val search: ChunkedFindScanner = (
        ChunkedFindScanner(EditorLineSource(document), scheduler, deliverer, chunkSize))
    /**
     * Set only when startSearch ends with NOT_FOUND_YET. It is cleared by a pattern change, a new
     * search, any SearchCallbacks call, a successful retry or dispose.
     */
    private var pending: PendingSearch? = null
    /**
     * Makes onFound fire at most once between calls to reset while a pattern is set.
     */
    private var notified = false
    /**
     * Characters of directly matched lines that the current search may still read. It is
     * Long.MAX_VALUE for an unlimited search and scanLimit otherwise.
     */
    private var budget = 0L
    private var onIdle: () -> Unit = ::noopIdle
    private var onPendingMatched: () -> Unit = ::noopPending

    init {
        // scanProgressed runs on every scanner completion and is the only place a pending search
        // is retried.
        search.setOnComplete(this::scanProgressed)
        document.addListener(this)
    }

    fun hasPending() = null != pending

    fun setOnIdle(handler: () -> Unit) { onIdle = handler }

    fun setOnPendingMatched(handler: () -> Unit) { onPendingMatched = handler }

    /**
     * Does nothing when setPattern returns false. Otherwise the old pending search no longer
     * applies, and a non-null pattern reports onFound at once.
     */
    fun applyPattern(pattern: Pattern?) { if (!search.setPattern(pattern)) return
        pending = null
        if (null != pattern) { notified = true; onFound() } }

    /**
     * Clearing notified lets the next SearchCallbacks call fire onFound again.
     */
    fun reset() { notified = false; search.ensureScheduled() }

    /**
     * Returns NOT_FOUND when no pattern is set. The caret is captured before searchAll because
     * matchLine moves the caret on success. Any result other than FOUND collapses the selection to
     * the caret.
     */
    fun startSearch(forward: Boolean, advanceCaret: Boolean, wrap: Boolean, unlimited: Boolean): LookupResult2 {
        val pattern = search.getPattern ?: return LookupResult2.NOT_FOUND
        pending = null
        // For example, with scanLimit 1000, direct matching stops once lines totalling about 1000
        // characters, line breaks included, have been read.
        budget = (if (unlimited) Long.MAX_VALUE else scanLimit.toLong())
        val line = document.caret.line
        val column = document.caret.column
        val result = searchAll(pattern, forward, advanceCaret, wrap)
        if (result != LookupResult2.FOUND) document.setSelection(document.caret, document.caret)
        if (result == LookupResult2.NOT_FOUND_YET) pending = PendingSearch(forward, advanceCaret, wrap, line, column)
        return result
    }

    /**
     * Unregisters the listener and cancels the scanner so that no further callbacks reach this
     * controller.
     */
    fun dispose() { document.removeListener(this); search.cancel(); pending = null }

    override fun moveTo(line: Int) { search.moveTo(line); notifyListeners() }

    override fun extendTo(line: Int) { search.extendTo(line); notifyListeners() }

    override fun replaceAt(line: Int) { search.replaceAt(line); notifyListeners() }

    override fun clearSelection() { search.clearSelection(); notifyListeners() }

    /**
     * onFound fires once while a pattern is set. onIdle is called here only if a pending search
     * was actually dropped.
     */
    private fun notifyListeners() {
        if (null != search.getPattern && !notified) {
            notified = true; onFound()
        }
        if (pending != null) { pending = null; onIdle() }
    }

    // Retries a search that stopped early, as long as the caret has not moved since.
    private fun scanProgressed() {
        val pendingSearch = pending
        // A moved caret drops the request without retrying. Otherwise the request is retried once
        // the scanner is done or advancePending sees a new flag. The retry uses the limited budget
        // and may become pending again, and onPendingMatched fires only if the retry finds a
        // match. onIdle runs on every completion.
        if (pendingSearch != null) { if (document.caret.line != pendingSearch.line ||
                document.caret.column != pendingSearch.column) pending = null
            else if (search.isDone() || advancePending(pendingSearch)) {
                pending = null
                if (startSearch(pendingSearch.forward,
                        pendingSearch.advanceCaret, pendingSearch.wrap, false) == LookupResult2.FOUND)
                    onPendingMatched()
            } }
        onIdle()
    }

    private fun advancePending(request: PendingSearch): Boolean {
        if (request.forward) {
            val i = 1 + request.line
            if (i < document.lines.size && search.needsSearch(i)) {
                val end = search.nextUnsearchedLine(i)
                val max = maxOf(i, request.scannedTo)
                request.scannedTo = end
                return 0 <= document.findFlag(max, end, HighlightKind2.FIND, true)
            }
        } else {
            val i = request.line - 1
            if ((i >= 0) && !request.scannedBack && search.needsSearch(i)) {
                request.scannedBack = true
                val lineAfterMatch = search.nextLineAfterMatch(i)
                return document.findFlag(i, lineAfterMatch - 1, HighlightKind2.FIND, false) >= 0
            }
        }
        return false
    }

    private fun searchAll(pattern: Pattern, forward: Boolean, advanceCaret: Boolean, wrap: Boolean): LookupResult2 {
        val line = document.caret.line
        val size = document.lines.size
        if (matchLine(pattern, line, forward, advanceCaret, true)) return LookupResult2.FOUND
        val result = if (forward) scanForward(pattern, 1 + line,
            size, advanceCaret) else scanBackward(pattern, line - 1, 0, advanceCaret)
        return if (result == LookupResult2.NOT_FOUND && wrap)
            if (forward) scanForward(pattern, 0,
                line, advanceCaret) else scanBackward(pattern, size - 1,
                1 + line, advanceCaret)
        else result
    }

    /**
     * In a needsSearch range, the scan jumps to the next FIND-flagged line before min, or skips
     * straight to min if there is none. A flagged line is matched without charging the budget.
     * Other lines each cost budget, and NOT_FOUND_YET is returned once it is spent.
     */
    private fun scanForward(pattern: Pattern, from: Int, to: Int, advanceCaret: Boolean): LookupResult2 {
        var line = from
        while (line < to) {
            if (search.needsSearch(line)) {
                val min = minOf(to, search.nextUnsearchedLine(line))
                val found = document.findFlag(line, min, HighlightKind2.FIND, true)
                if (found < 0) { line = min; continue } else line = found
            } else if (!consumeBudget(line)) return LookupResult2.NOT_FOUND_YET
            if (matchLine(pattern, line, true, advanceCaret, false)) return LookupResult2.FOUND
            line++
        }
        return LookupResult2.NOT_FOUND
    }

    /**
     * Mirrors scanForward, going downward toward to. The flag range ends at max(to,
     * nextLineAfterMatch(line)) - 1, and the scan resumes there when no flag is found.
     */
    private fun scanBackward(pattern: Pattern, from: Int, to: Int, advanceCaret: Boolean): LookupResult2 {
        var line = from
        while (line >= to) {
            if (search.needsSearch(line)) {
                val max = maxOf(to, search.nextLineAfterMatch(line))
                val found = document.findFlag(line, max - 1, HighlightKind2.FIND, false)
                if (found < 0) { line = max - 1; continue } else line = found
            } else if (!consumeBudget(line)) return LookupResult2.NOT_FOUND_YET
            if (matchLine(pattern, line, false, advanceCaret, false)) return LookupResult2.FOUND
            line--
        }
        return LookupResult2.NOT_FOUND
    }

    // Charges the line length (plus the line break) against the remaining scan budget.
    private fun consumeBudget(line: Int): Boolean {
        // The check comes before the subtraction, so one line may overdraw: with a budget of 5 and
        // a 10-character line, the line is read, the budget becomes -6, and the next line is
        // refused.
        if (budget <= 0L) return false
        budget -= (1 + document.lines[line].length).toLong()
        return true
    }

    /**
     * Forward takes the first match at or after the caret column, and backward takes the last
     * match inside the text before the caret. The column is clamped to the line length, and the
     * region applies only on the caret line. The caret lands on the match end when advanceCaret
     * equals forward, otherwise on its start: a backward search with advanceCaret set puts it at
     * the start.
     */
    private fun matchLine(pattern: Pattern, line: Int, forward: Boolean, advanceCaret: Boolean, fromCaret: Boolean): Boolean {
        val text = document.lines[line]
        val matcher = pattern.matcher(text)
        var start = -1
        var end = -1
        if (forward) {
            if (fromCaret) matcher.region(minOf(document.caret.column, text.length), text.length)
            if (matcher.find()) {
                start = matcher.start(); end = matcher.end() } }
        else {
            if (fromCaret) matcher.region(0, minOf(document.caret.column, text.length))
            while (matcher.find())
            { start = matcher.start(); end = matcher.end() } }
        if (start < 0) return false
        document.setSelection(TextPosition(line, start), TextPosition(line, end))
        val caretColumn = if (advanceCaret == forward) end else start
        document.caret.setPosition(line, caretColumn)
        return true
    }

    companion object {
        private fun noopIdle() { }
        private fun noopPending() { }
    }
}

/**
 * A search that ran out of budget before the scanner reached a match; it is tried again as the
 * scan goes on, while the caret stays at line and column.
 */
class PendingSearch(
    val forward: Boolean,
    val advanceCaret: Boolean,
    val wrap: Boolean,
    val line: Int,
    val column: Int,
) {
    /** How far forward the retries have already looked. */
    var scannedTo = 0

    /** Whether the backward retry has looked at the line before. */
    var scannedBack = false
}
