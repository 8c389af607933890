/*
 * Holds an editor's text as a list of lines, together with the caret, the selection, extra
 * cursors, per-line flag bits, mark ranges, error markers and an undo/redo history. Editing
 * commands such as insertAt, deleteBackward or moveLineUp send each change through replaceLine,
 * insertLineRaw, replaceRange, deleteCharAt, removeLineAt or moveCaret. Each of these either
 * changes the document directly in immediate mode, or builds an edit object, executes it against
 * this document and pushes the result onto the undo stack. The low-level insertLine, removeLine
 * and setLineText keep lineFlags, lineMarks and the search listeners aligned with the line
 * indices. batchEdits folds edits into one CompoundEdit, and undo and redo group plain edits by
 * their timestamps. runForEachCursor repeats a command at every extra cursor by loading each one
 * into caret and selection in turn.
 */
package unnamed

import java.io.Reader
import java.util.regex.Pattern
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.value.ChangeListener
import kotlin.math.max
import kotlin.math.min

class TextDocument {
    companion object {
        /**
         * trimHistory drops the oldest entries until a stack holds at most this many edits; it
         * runs from updateProperties and pushEditKeepRedo.
         */
        private const val HISTORY_LIMIT = 128
    }

    /**
     * init, clear2 and setLines leave at least one line, and deleteSelectedLines empties the last
     * remaining line rather than removing it; text joins the lines with '\n'.
     */
    val lines = mutableListOf<String>()

    // Per-line bit flags: 1 marked, 2 error, 4 success, 8 RTL checked, 16 contains RTL
    private var lineFlags = ByteArray(16)
    /**
     * The same object is returned by caretPosition and caret(), and runForEachCursor loads each
     * extra cursor into it in turn.
     */
    val caret = EndAwareCursor(this)
    /**
     * Holds at most one line's underline span, because setHighlight clears the map before adding
     * one and touch clears it after each high-level edit.
     */
    private val highlightRanges = mutableMapOf<Int, MutableList<UnderlineSpan>>()
    var dirtyTracking = true
    /**
     * Mark ranges keyed by line index. shiftMarks renumbers the keys when lines are inserted or
     * removed, and setLines, clear2 and trimToMaxLines drop them all.
     */
    private val lineMarks = mutableMapOf<Int, MutableList<MarkRange>>()
    /**
     * Told about line inserts (extendTo), removals (replaceAt), line text changes (moveTo) and
     * resets (clearSelection); each notification loop walks a copy, so a callback may add or
     * remove listeners.
     */
    private val listeners = mutableListOf<SearchCallbacks>()
    /**
     * When true, the selection is the column rectangle between selection.min and selection.max, as
     * isSelected and getTextRange read it; most selection-changing methods set it back to false.
     */
    var blockSelection = false
        private set
    /**
     * Per line, the head of a chain of TextRange markers linked through next; addMarker either
     * appends to the chain or merges into an entry with the same start column.
     */
    private val errorMarks = HashMap<Int, TextRange>()
    /**
     * When false, pushEdit and pushEditKeepRedo record nothing, and line commands such as
     * moveLineUp, toggleLinePrefix and deleteSelectedLines return before changing anything.
     */
    var editable = true
    /**
     * Zero or less means no limit; a positive value lets trimToMaxLines drop lines from the top
     * after each insertAt.
     */
    private var maxLines = 0

    /**
     * Takes effect at the next insertAt; existing lines are not trimmed here.
     */
    fun setMaxLines(value: Int) {
        maxLines = value
    }

    /**
     * outdent removes at most this many leading spaces from a line.
     */
    var tabWidth = 4
    /**
     * Set by fireChanged; no method here resets it.
     */
    var changed = false
    /**
     * fireChanged calls each listener with null and 0, 0, so a listener learns only that a change
     * happened, not what it was.
     */
    val changeListeners = mutableListOf<ChangeListener<Any?>>()
    /**
     * A System.nanoTime() reading taken by touch, so only differences between two readings carry
     * meaning.
     */
    var lastChangeTime = 0L
        private set

    val cursorHistory = TextSelection(this)
    /**
     * Incremented when setMarkerFlag really changes a bit, when clearMarkerFlag clears recorded
     * bits, and in resetErrorMarks unless silent is set.
     */
    var changeCount = 0
        private set

    /**
     * Union of the bits set through setMarkerFlag since they were last cleared. clearFlagBits
     * checks it to skip the scan over every line when none of the requested bits is recorded here.
     */
    private var activeFlags = 0

    /**
     * min and max give the two ends in document order; hasSelection, deleteSelection and the line
     * commands read those rather than start and end.
     */
    val selection = TextSelection(this)
    /** The statement around the caret that the gutter marks and automatic completion works in. */
    val highlight = TextSelection(this)

    /**
     * Newest edit last. CaretMove entries are pushed without clearing the redo stack, and one
     * CompoundEdit stands for a whole batchEdits call.
     */
    private val undoStack = mutableListOf<TimestampedEdit>()
    /**
     * undo pushes edits here newest first, so the last element is the oldest undone edit and the
     * next one to redo; pushEdit empties it.
     */
    private val redoStack = mutableListOf<TimestampedEdit>()
    /**
     * Refreshed by updateProperties after every recorded change, undo and redo.
     */
    private val canUndo = SimpleBooleanProperty(false)
    private val canRedo = SimpleBooleanProperty(false)

    /**
     * When true, replaceLine, removeLineAt and moveCaret change the document with no undo record;
     * insertLineRaw, replaceRange and deleteCharAt record their edits either way.
     */
    private var immediateEdits = false
    /**
     * Non-null only while batchEdits runs; pushEdit and pushEditKeepRedo add to this list instead
     * of the undo stack.
     */
    private var pendingGroup: MutableList<TimestampedEdit>? = null
    /**
     * When true, resetErrorMarks clears the flag bits without raising changeCount.
     */
    private var silent = false

    /**
     * Extra cursors beside the main one. In each SegmentSet, first is the cursor position and
     * second and third are its selection ends, as runForEachCursor loads them.
     */
    val multiCursors = mutableListOf<SegmentSet>()
    val lastLineIndex: Int get() = lines.lastIndex
    /**
     * Joins the lines with '\n', with no trailing line break.
     */
    val text: String
        get() {
            if (lines.isEmpty()) return ""
            if (lines.size == 1) return lines[0]
            // Presizes the builder: one '\n' between each pair of lines plus all line lengths, so
            // "ab" and "c" give 1 + 2 + 1 = 4.
            var size = lines.size - 1
            for (l in lines) size += l.length
            return buildString(size) {
                lines.forEachIndexed { i, line ->
                    if (i > 0) append('\n')
                    append(line)
                }
            }
        }
    /**
     * blockSelection decides whether this reads a column rectangle or a stream of text.
     */
    val selectedText: String get() = getTextRange(selection.min, selection.max, blockSelection)

    val caretPosition: TextPosition get() = caret

    // The editor's skin reads these through calls.
    fun caret(): EndAwareCursor = caret
    fun lines(): MutableList<String> = lines
    fun selection(): TextSelection = selection
    fun selectedText(): String = selectedText
    fun lastLineIndex(): Int = lastLineIndex

    /**
     * Starts with one empty line so lines[0] and lastLineIndex are valid before any text is set.
     */
    init {
        lines.clear()
        lines.add("")
    }

    fun canUndoProperty() = canUndo
    fun canRedoProperty() = canRedo

    fun setImmediateEdits(value: Boolean) {
        immediateEdits = value
    }

    fun addListener(f: SearchCallbacks) {
        listeners.add(f)
    }

    fun removeListener(f: SearchCallbacks) {
        listeners.remove(f)
    }

    /**
     * The line index is clamped, so a position beyond either end reads the first or last line
     * instead of throwing.
     */
    fun getTextAt(k: TextPosition): String = lines[k.line.coerceIn(0, lines.lastIndex)]
    /**
     * With no lines at all, coerceIn(0, -1) throws.
     */
    fun getLine(i: Int): String = lines[i.coerceIn(0, lines.lastIndex)]

    /**
     * Resets to one empty line and drops markers, highlights, marks, flags, history and selection,
     * then tells each listener to clear; unlike setLines it does not call touch.
     */
    fun clear2() {
        errorMarks.clear()
        clearHighlights()
        lineMarks.clear()
        lines.clear()
        lines.add("")
        lineFlags = ByteArray(16)
        clearHistory()
        caret.setPosition(0, 0)
        selection.clear()
        for (f in listeners.toList()) f.clearSelection()
    }

    /**
     * Both readers hand their bounds to DocumentReader; reader passes Int.MAX_VALUE as the end.
     */
    fun reader(i: Int): Reader = DocumentReader(this, i, Int.MAX_VALUE)
    fun openRange(i: Int, i1: Int): Reader = DocumentReader(this, i, i1)

    /**
     * True only for a single empty line; several empty lines are not empty here, though isBlank is
     * true for them.
     */
    fun isEmpty(): Boolean = lines.size == 1 && lines.first().isEmpty()

    fun isBlank() =  lines.all {it.isBlank()}

    /**
     * Grows to at least i and at least twice the current size, so a 16-byte array asked for 17
     * becomes 32 and repeated single inserts copy rarely.
     */
    private fun ensureFlagCapacity(i: Int) {
        if (lineFlags.size < i) lineFlags = lineFlags.copyOf(max(i, lineFlags.size * 2))
    }

    /**
     * Negative lines and lines past either the text or the flag array read as unset rather than
     * throwing.
     */
    private fun hasFlag(i: Int, flag: Int): Boolean =
        i >= 0 && i < min(lines.size, lineFlags.size) && lineFlags[i].toInt() and flag != 0

    /**
     * Ignores lines outside the document, and grows the array to the line count before writing.
     */
    private fun setFlagBit(i: Int, flag: Int, z: Boolean) {
        if (i < 0 || i >= lines.size) return
        ensureFlagCapacity(lines.size)
        // Changes only the bits in flag and keeps the others; setLineText passes 24 to clear both
        // RTL bits at once.
        lineFlags[i] = if (z) (lineFlags[i].toInt() or flag).toByte() else (lineFlags[i].toInt() and flag.inv()).toByte()
    }

    /**
     * Bit 1; isBlockComment also treats a marked line as a block comment line.
     */
    fun setMarked(i: Int, z: Boolean) = setFlagBit(i, 1, z)
    fun isMarked(i: Int) = hasFlag(i, 1)
    fun isErrorLine(i: Int) = hasFlag(i, 2)
    fun isSuccessLine(i: Int) = hasFlag(i, 4)

    /**
     * Clears the bits on every line and drops them from activeFlags. Returns false without
     * scanning when activeFlags holds none of them, and callers use the result to decide whether
     * to raise changeCount.
     */
    private fun clearFlagBits(flags: Int): Boolean {
        if (activeFlags and flags == 0) return false
        val i1 = flags.inv()
        val min = min(lines.size, lineFlags.size)
        for (i2 in 0 until min) lineFlags[i2] = (lineFlags[i2].toInt() and i1).toByte()
        activeFlags = activeFlags and i1
        return true
    }

    /**
     * Returns at once when the bit already has the wanted value, so changeCount counts only real
     * changes; clearing a bit here leaves it in activeFlags.
     */
    fun setMarkerFlag(i: Int, e: HighlightKind2, z: Boolean) {
        if (hasFlag(i, e.flag) == z) return
        setFlagBit(i, e.flag, z)
        if (z) activeFlags = activeFlags or e.flag
        changeCount++
    }

    fun clearMarkerFlag(e: HighlightKind2) {
        if (clearFlagBits(e.flag)) changeCount++
    }

    /**
     * Looks for a line carrying e's bit. With z true it scans forward over lines i up to i1 - 1
     * and returns the first hit. With z false it scans backward from i down to i1 + 1. It returns
     * -1 when nothing is found or the range is empty.
     */
    fun findFlag(i: Int, i1: Int, e: HighlightKind2, z: Boolean): Int {
        val min = min(lines.size, lineFlags.size)
        if (z) {
            val max = max(i, 0)
            val min1 = min(i1, min)
            for (i in max until min1) if (lineFlags[i].toInt() and e.flag != 0) return i
        } else {
            var min1 = min(i, min - 1)
            val max = max(i1 + 1, 0)
            // The loop ends on a flagged line, or returns -1 after checking the stop line itself.
            if (max <= min1) while (lineFlags[min1].toInt() and e.flag == 0)
                if (min1 == max) return -1 else min1--
            else return -1
            return min1
        }
        return -1
    }

    /**
     * ORs the flags of every kind in the set into one mask and returns the first line from i up to
     * i1 - 1 that carries any of them, or -1. ERROR in the set also matches bit 2, the bit
     * insertLine sets for ReplyStatus.ERROR.
     */
    fun findFlagInSet(i: Int, i1: Int, set: Set<HighlightKind2>): Int {
        var i2 = set.fold(0) { acc, e -> acc or e.flag }
        if (set.contains(HighlightKind2.ERROR)) i2 = i2 or 2
        val max = max(i, 0)
        val min = min(i1, min(lines.size, lineFlags.size))
        for (i in max until min) if (lineFlags[i].toInt() and i2 != 0) return i
        return -1
    }

    /**
     * Folds the per-line flags into bs, a strip of bs.size cells covering i rows. Each line whose
     * flags have any bit of 0xe2 ORs its 0xe0 bits into the cell at its first row's proportional
     * place, and bit 2 is turned into ERROR's flag.
     */
    fun buildFlagMap(bs: ByteArray, i: Int, f: RowLayout) {
        bs.fill(0)
        // With no cells or no rows there is nothing to fill; checking i also keeps the division
        // below from dividing by zero.
        if (bs.isEmpty() || i <= 0) return
        val min = min(lines.size, lineFlags.size)
        for (i1 in 0 until min) {
            val b = lineFlags[i1]
            if (b.toInt() and 0xe2 != 0) {
                var i2 = b.toInt() and 0xe0
                if (b.toInt() and 2 != 0) i2 = i2 or HighlightKind2.ERROR.flag
                // Scales the row into the cell range in Long so row * size cannot overflow; row 50
                // of 200 rows with 40 cells lands in cell 10.
                val idx = (f.firstRowOf(i1).toLong() * bs.size / i).toInt().coerceIn(0, bs.size - 1)
                bs[idx] = (bs[idx].toInt() or i2).toByte()
            }
        }
    }

    /**
     * The prefixes are compared case-sensitively against the trimmed line.
     */
    fun isCommentLine(i: Int): Boolean {
        val s = getLine(i).trim()
        return s.startsWith("--") || s.startsWith("rem") || s.startsWith("#") || isBlockComment(i)
    }

    fun isBlockComment(i: Int) = getLine(i).trim().let { it.startsWith("/*") || it.endsWith("*/") || isMarked(i) }

    /**
     * Runs after each high-level edit: stamps lastChangeTime and clears cursorHistory and the
     * underline highlight.
     */
    private fun touch() {
        lastChangeTime = System.nanoTime()
        cursorHistory.clear()
        clearHighlights()
    }

    /**
     * Puts s in front of every line of the selection, and moves the caret on each changed line by
     * s.length.
     */
    fun insertText(s: String) {
        for (a in selection.min.line..selection.max.line) {
            if (a == selection.max.line) {
                // a selection ending at column 0 leaves its last line untouched
                if (selection.max.column == 0) break
                // Keeps the selection end on the same character after the prefix pushes the text
                // right.
                selection.end.column += s.length
            }
            replaceLine(a, s + getLine(a))
            if (caret.line == a) caret.column += s.length
        }
        touch()
    }

    /**
     * Removes one leading tab, or up to tabWidth leading spaces, from each selected line; as in
     * insertText, a selection that ends at column 0 skips its last line.
     */
    fun outdent() {
        for (a in selection.min.line..selection.max.line) {
            if (a == selection.max.line && selection.max.column == 0) break
            var s = getLine(a)
            var i = 0
            when {
                s.startsWith("\t") -> {
                    s = s.substring(1); i = 1
                }

                // Stops at the first character that is not a space, so a line with 2 spaces and
                // tabWidth 4 loses only 2.
                s.startsWith(" ") -> for (i2 in 0 until tabWidth) if (s.startsWith(" ")) {
                    s = s.substring(1); i++
                } else break
            }
            if (i > 0) {
                // Columns drop by the number of characters removed and are clamped at 0.
                if (a == selection.max.line) selection.max.column = max(0, selection.max.column - i)
                if (caret.line == a) caret.column = max(0, caret.column - i)
                replaceLine(a, s)
            }
        }
        touch()
    }

    /**
     * Runs a TextReplace edit at the caret with s, then moves the caret s.length columns right;
     * what gets replaced is up to TextReplace.
     */
    fun replaceSelection(s: String) {
        replaceRange(caret.line, caret.column, s)
        moveCaret(caret.line, caret.column + s.length)
        touch()
    }

    /**
     * Splits the caret line: the text after the caret goes to a new line below, prefixed with the
     * leading spaces and tabs of the text before the caret. The caret lands just after that
     * indentation, so "  ab|cd" becomes "  ab" and "  cd" with the caret at column 2.
     */
    fun insertLineBreak() {
        val s = getTextAt(caret)
        val s1 = prefix(s, caret.column)
        val s4 = s1.takeWhile { it == ' ' || it == '\t' }
        // s was read before any change, so the new line's content does not depend on the order of
        // these two edits.
        insertLineRaw(caret.line + 1, s4 + suffixFrom(s, caret.column), ReplyStatus.NO)
        replaceLine(caret.line, s1)
        moveCaret(caret.line + 1, s4.length)
        touch()
    }

    /**
     * At column 0 this joins the line onto the one above and puts the caret at the join, the old
     * length of the upper line. At the very start of the document nothing changes, but touch still
     * runs.
     */
    fun deleteBackward() {
        val s = getTextAt(caret)
        if (caret.column > 0) {
            deleteCharAt(caret.line, caret.column - 1)
            moveCaret(caret.line, caret.column - 1)
        } else if (caret.line > 0) {
            val s1 = lines[caret.line - 1]
            val length = s1.length
            replaceLine(caret.line - 1, s1 + s)
            removeLineAt(caret.line)
            moveCaret(caret.line - 1, length)
        }
        touch()
    }

    /**
     * At the end of a line it pulls the next line up; the caret does not move in either case.
     */
    fun deleteForward() {
        val s = getTextAt(caret)
        if (caret.column < s.length) deleteCharAt(caret.line, caret.column)
        else if (caret.line + 1 < lines.size) {
            val s1 = lines[caret.line + 1]
            replaceLine(caret.line, s + s1)
            removeLineAt(caret.line + 1)
        }
        touch()
    }

    /**
     * Returns whether anything was deleted; the selection then collapses onto start, and
     * deleteRange has put the caret at min.
     */
    fun deleteSelection(): Boolean {
        if (editable && hasSelection()) {
            deleteRange(selection.min, selection.max)
            selection.end.copyFrom(selection.start)
            return true
        } else return false
    }

    private fun deleteRange(k: TextPosition, k1: TextPosition) {
        val s = lines[k.line]
        val s1 = lines[k1.line]
        if (k.line == k1.line && k.column < k1.column) replaceLine(
            k.line,
            prefix(s, k.column) + suffixFrom(s, k1.column)
        )
        else if (k.line < k1.line) {
            replaceLine(k.line, prefix(s, k.column) + suffixFrom(s1, k1.column))
            for (i in k.line + 1..k1.line) removeLineAt(k.line + 1)
        }
        moveCaret(k.line, k.column)
        touch()
    }

    /**
     * The first non-blank selected line decides the direction. If it already starts with s, every
     * line has s removed; otherwise every non-blank line gets "s " in front, and " s1" after it
     * when s1 is given.
     */
    fun toggleLinePrefix(s: String, s1: String?) {
        if (!editable) return
        val a = selection.min.line
        val i = getSelectionEndLine()
        val z =
            (a..i).firstOrNull { getLine(it).trim().isNotEmpty() }?.let { getLine(it).trim().startsWith(s) } ?: false
        for (i2 in a..i) if (z) removeLinePrefix(i2, s, s1) else addLinePrefix(i2, s, s1)
        touch()
    }

    /**
     * The prefix goes at column 0, ahead of any indentation, and cursors on the line move by the
     * prefix length plus its space.
     */
    private fun addLinePrefix(i: Int, s: String, s1: String?) {
        val s2 = getLine(i)
        if (s2.isBlank()) return
        replaceLine(i, if (s1 == null) "$s $s2" else "$s $s2 $s1")
        shiftCursorsOnLine(i, s.length + 1)
    }

    /**
     * Removes the first s on the line and one space after it, plus a trailing s1 when given,
     * trimming whitespace around it. Cursors on the line then shift by the negative change in
     * length.
     */
    private fun removeLinePrefix(i: Int, s: String, s1: String?) {
        val s2 = getLine(i)
        if (!s2.trim().startsWith(s)) return
        val i1 = s2.indexOf(s)
        val i2 = i1 + s.length
        var s4 = s2.removeRange(i1, i2)
        // For example, "  -- x" with s "--" becomes "   x" and then "  x".
        if (s4.getOrNull(i1)?.equals(' ') == true) s4 = s4.removeRange(i1, i1 + 1)
        if (s1 != null) {
            val s5 = s4.trimEnd()
            if (s5.endsWith(s1)) s4 = s5.removeSuffix(s1).trimEnd()
        }
        replaceLine(i, s4)
        shiftCursorsOnLine(i, s4.length - s2.length)
    }

    /**
     * Shifts every position on line i, wherever it sits on that line, and clamps the column at 0.
     */
    private fun shiftCursorsOnLine(i: Int, i1: Int) {
        listOf(caret, selection.start, selection.end).forEach { if (it.line == i) it.column = max(0, it.column + i1) }
    }

    /**
     * Removes the line above the block and reinserts it at i. Because the removal moved the block
     * up by one, index i is just below the block. Caret and selection then move up one line.
     */
    fun moveLineUp() {
        if (!editable) return
        val a = selection.min.line
        val i = getSelectionEndLine()
        if (a == 0) return
        val s = getLine(a - 1)
        removeLineAt(a - 1)
        insertLineRaw(i, s, ReplyStatus.NO)
        shiftPositions(-1)
        touch()
    }

    /**
     * Mirror of moveLineUp: the line below the block is removed and reinserted at a, above the
     * block, which moves the block down by one.
     */
    fun moveLineDown() {
        if (!editable) return
        val a = selection.min.line
        val i = getSelectionEndLine()
        if (i >= lastLineIndex) return
        val s = getLine(i + 1)
        removeLineAt(i + 1)
        insertLineRaw(a, s, ReplyStatus.NO)
        shiftPositions(1)
        touch()
    }

    /**
     * The caret line is written without clamping, and onChanged follows because the field was set
     * directly; only the selection ends are clamped.
     */
    private fun shiftPositions(i: Int) {
        listOf(caret, selection.start, selection.end).forEach { it.line += i }
        caret.onChanged()
        clampPosition(selection.start)
        clampPosition(selection.end)
    }

    /**
     * Removes the block by deleting index a once per line; when one line remains it is emptied
     * instead, so the document keeps a line.
     */
    fun deleteSelectedLines() {
        if (!editable) return
        val a = selection.min.line
        val i = getSelectionEndLine()
        for (i2 in a..i) if (lines.size > 1) removeLineAt(a) else replaceLine(0, "")
        caret.setPosition(a, caret.column)
        setSelection(caret, caret)
        touch()
    }

    /**
     * With a selection, it inserts a copy of the selected text at its end and selects that copy,
     * using the caret insertAt leaves after it. Without a selection, it copies the caret line
     * below itself.
     */
    fun duplicateLine() {
        if (!editable) return
        if (hasSelection()) {
            val s = selectedText
            val k = TextPosition(selection.max)
            insertAt(k, s)
            blockSelection = false
            selection.start.copyFrom(k)
            selection.end.copyFrom(caret)
        } else insertLineRaw(caret.line + 1, getLine(caret.line), ReplyStatus.NO)
    }

    // Last line touched by the selection; a selection ending at column 0 does not include that line
    private fun getSelectionEndLine(): Int {
        val a = selection.min.line
        var a1 = selection.max.line
        if (a1 > a && selection.max.column == 0) a1--
        return a1
    }

    /**
     * Replaces the i characters before the caret, clamped to the caret column, with s; when z is
     * true the rest of the word after the caret is replaced too. If i1 is positive, the caret then
     * goes i1 columns back from the end of s and the selection collapses there.
     */
    fun typeIndentedText(s: String, i: Int, z: Boolean, i1: Int) {
        blockSelection = false
        val coerceIn = i.coerceIn(0, caret.column)
        selection.start.setPosition(caret.line, caret.column - coerceIn)
        if (z) moveWordRight(true)
        selection.end.setPosition(caret.line, caret.column)
        deleteRange(selection.start, selection.end)
        insertAt(selection.start, s)
        selection.start.copyFrom(selection.end)
        if (i1 > 0) {
            moveCaret(caret.line, max(caret.column - i1, 0))
            setSelection(caret, caret)
        }
    }

    /**
     * Replaces start to end with s; without a selection nothing is typed.
     */
    fun typeOverSelection(s: String) {
        if (hasSelection()) {
            deleteRange(selection.start, selection.end)
            insertAt(selection.start, s)
            blockSelection = false
        }
    }

    /**
     * lineSequence splits on \n, \r\n and \r alike, so every kind of break becomes the '\n' that
     * text joins with.
     */
    fun setText(s: String) {
        setLines(s.lineSequence().toMutableList())
    }

    /**
     * Replaces all content and resets history, marks, flags (sized to the larger of 16 and the
     * line count), caret and selection; an empty list yields one empty line.
     */
    fun setLines(list: List<String>) {
        lines.clear()
        clearHistory()
        lineMarks.clear()
        lines.addAll(list)
        if (lines.isEmpty()) lines.add("")
        lineFlags = ByteArray(maxOf(16, lines.size))
        caret.setPosition(0, 0)
        selection.clear()
        for (f in listeners.toList()) f.clearSelection()
        touch()
    }

    /**
     * With z false it reads the stream from k to k1: the first line from k's column and the last
     * up to k1's. With z true it takes the same column span from every line in between. Columns
     * are clamped to each line's length, lines past the end are skipped and lines join with '\n'.
     */
    fun getTextRange(k: TextPosition, k1: TextPosition, z: Boolean = false): String = buildString {
        var i = false
        for (a in k.line..k1.line) if (a < lines.size) {
            if (i) append("\n")
            i = true
            val s = lines[a]
            val length = s.length
            if (z) {
                val f = clampColumn(min(k.column, k1.column), length)
                val f1 = clampColumn(max(k.column, k1.column), length)
                append(s, f, f1)
            } else {
                // For example, k = (0, 2) and k1 = (1, 1) over "abc" and "de" give "c\nd".
                val f = clampColumn(if (a == k.line) k.column else 0, length)
                val f1 = clampColumn(if (a == k1.line) k1.column else length, length)
                append(s, f, f1)
            }
        }
    }

    private fun clampColumn(i: Int, i1: Int): Int = max(0, min(i, i1))

    /**
     * Checks the block rectangle first, then the stream selection, then each extra cursor's range
     * with its ends put in order. The block includes its right column, while stream ranges exclude
     * their end.
     */
    fun isSelected(k: TextPosition): Boolean {
        val k1 = selection.min
        val k2 = selection.max
        if (blockSelection) return k.line >= k1.line && k.line <= k2.line && k.column >= min(
            k1.column,
            k2.column
        ) && k.column <= max(k1.column, k2.column)
        if (isInRange(k, k1, k2)) return true
        for (segment in multiCursors) {
            val k3: TextPosition
            val k4: TextPosition
            if (segment.third.isAfter(segment.second)) {
                k3 = segment.second; k4 = segment.third
            } else {
                k3 = segment.third; k4 = segment.second
            }
            if (isInRange(k, k3, k4)) return true
        }
        return false
    }

    /**
     * Half-open test for k in [k1, k2): a line strictly between them, the start line from k1's
     * column on, the end line before k2's column, or a one-line range bounded on both sides.
     */
    private fun isInRange(k: TextPosition, k1: TextPosition, k2: TextPosition): Boolean =
        (k1.line < k.line && k.line < k2.line) || (k1.line == k.line && k1.line < k2.line && k1.column <= k.column) || (k2.line == k.line && k1.line < k2.line && k.column < k2.column) || (k2.line == k1.line && k.line == k2.line && k1.column <= k.column && k.column < k2.column)

    /**
     * True when max lies after min, meaning at least one character or line break is covered.
     */
    fun hasSelection(): Boolean {
        val k = selection.min
        val k1 = selection.max
        return k.line == k1.line && k.column < k1.column || k.line < k1.line
    }

    /**
     * The caret stays where it was; only the selection covers the whole text.
     */
    fun selectAll() {
        blockSelection = false
        selection.start.setPosition(0, 0)
        selection.end.setPosition(lastLineIndex, lines[lastLineIndex].length)
    }

    /**
     * Selects the caret line with its line break by ending at column 0 of the next line; on the
     * last line it ends at the line's end instead.
     */
    fun selectLine() {
        blockSelection = false
        if (lines.isEmpty()) return
        val a = caret.line
        val coerceAtMost = minOf(a + 1, lines.lastIndex)
        selection.start.setPosition(a, 0)
        if (a == lines.lastIndex) selection.end.setPosition(a, lines[a].length)
        else selection.end.setPosition(coerceAtMost, 0)
    }

    /**
     * A CaretMove on top first just restores its position when the caret is elsewhere, so one undo
     * may only move the caret. A CompoundEdit is undone on its own. Otherwise plain edits created
     * within 500 of the newest one are popped and undone, stopping at a CompoundEdit or at
     * groupStart, and each goes onto the redo stack.
     */
    fun undo() {
        if (undoStack.isEmpty()) return
        val edit = undoStack.last()
        if (edit is CaretMove) {
            if (edit.line != caret.line || edit.column != caret.column) {
                caret.setPosition(edit.line, edit.column)
                return
            }
        }
        if (edit is CompoundEdit) {
            undoStack.removeLast()
            edit.applyUndo(this)
            redoStack.add(edit)
            caret.onChanged(); fireChanged()
            return
        }
        // plain edits made shortly before the newest one are undone together, but not across the
        // start of an undo group
        val l = edit.createdAt - 500
        var first = true
        while (undoStack.isNotEmpty() && undoStack.last() !is CompoundEdit && undoStack.last().createdAt > l &&
            (first || undoStack.size > groupStart)) {
            first = false
            val edit = undoStack.removeLast()
            edit.applyUndo(this)
            redoStack.add(edit)
        }
        // Lowers groupStart when undo went below it, keeping the boundary within the stack.
        groupStart = minOf(groupStart, undoStack.size)
        caret.onChanged(); fireChanged()
    }

    /** Undo stack size when the current undo group started: undo stops there. */
    private var groupStart = 0

    /** Edits from here on are undone apart from the ones before (a command, a caret move). */
    fun startUndoGroup() {
        groupStart = undoStack.size
    }

    /**
     * Mirrors undo. A CaretMove first restores its anchor when the caret is elsewhere, and a
     * CompoundEdit is redone alone. Otherwise plain edits are reapplied while createdAt stays
     * below the first one's plus 500. After the undo example the stack ends with 1300, so 1300 and
     * 1700 (both below 1800) are redone.
     */
    fun redo() {
        if (redoStack.isEmpty()) return
        val edit = redoStack.last()
        if (edit is CaretMove) {
            if (edit.anchorLine != caret.line || edit.anchorColumn != caret.column) {
                caret.setPosition(edit.anchorLine, edit.anchorColumn)
                return
            }
        }
        if (edit is CompoundEdit) {
            redoStack.removeLast()
            edit.applyEdit(this)
            undoStack.add(edit)
            caret.onChanged(); fireChanged()
            return
        }
        val l = edit.createdAt + 500
        while (redoStack.isNotEmpty() && redoStack.last() !is CompoundEdit && redoStack.last().createdAt < l) {
            val edit = redoStack.removeLast()
            edit.applyEdit(this)
            undoStack.add(edit)
        }
        caret.onChanged(); fireChanged()
    }

    /**
     * Also moves the caret to k, the first argument, and turns off block selection.
     */
    fun setSelection(k: TextPosition, k1: TextPosition) {
        blockSelection = false
        selection.start.copyFrom(k)
        selection.end.copyFrom(k1)
        caret.copyFrom(k)
    }

    /**
     * Splits s into lines and splices them in at k. A single line goes in place; several lines
     * split k's line so its tail follows the last inserted line. The caret ends after the inserted
     * text, then touch runs and the document is trimmed to maxLines. Inserting "x\ny" at (0, 1) in
     * "ab" gives "ax" and "yb" with the caret at (1, 1).
     */
    fun insertAt(k: TextPosition, s: String, byv1: ReplyStatus = ReplyStatus.NO) {
        val s1 = lines[k.line]
        val list = s.lineSequence().toList()
        val s2 = prefix(s1, k.column)
        val s3 = suffixFrom(s1, k.column)
        if (list.size == 1) {
            replaceLine(k.line, s2 + list[0] + s3); moveCaret(k.line, s2.length + list[0].length)
        } else if (list.size > 1) {
            replaceLine(k.line, s2 + list[0])
            // byv1 goes only with the newly inserted lines; the first line is rewritten through
            // replaceLine.
            for (i in 1 until list.size - 1) insertLineRaw(k.line + i, list[i], byv1)
            insertLineRaw(k.line + list.size - 1, list[list.size - 1] + s3, byv1)
            moveCaret(k.line + list.size - 1, list[list.size - 1].length)
        }
        touch()
        trimToMaxLines()
    }

    /**
     * Replaces the replaced characters before the caret with a chosen completion. The caret goes
     * to cursorOffset inside it, or to its end when the offset is negative or the choice was made
     * with the alternative key.
     */
    fun insertSuggestion(text: String, replaced: Int, alternative: Boolean, cursorOffset: Int) {
        val start = TextPosition(caret.line, max(0, caret.column - replaced))
        setSelection(start, TextPosition(caret))
        // The replaced characters are selected and deleted first, and deleteRange leaves the caret
        // at start.
        deleteSelection()
        insertAt(TextPosition(start), text)
        if (!alternative && cursorOffset in 0..text.length) {
            val before = text.substring(0, cursorOffset)
            val breaks = before.count { it == '\n' }
            // Column on the caret's final line: counted from start.column when the offset stays on
            // the first line, otherwise from the last break. "f(\n)" with offset 3 has one break
            // and gives column 0.
            val column = if (breaks == 0) start.column + before.length else before.length - before.lastIndexOf('\n') - 1
            setCaretPosition(start.line + breaks, column)
        }
        setSelection(caret, caret)
    }

    /**
     * Inserts at the end of the last line, so s must begin with '\n' to start a new line.
     */
    fun appendText(s: String, byv1: ReplyStatus) {
        val i = lastLineIndex
        insertAt(TextPosition(i, getLine(i).length), s, byv1)
    }

    private fun trimToMaxLines() {
        val l = maxLines
        if (l > 0 && lines.size > l) {
            val i = lines.size - l
            lines.subList(0, i).clear()
            // Moves the remaining lines' flags to the front, then zeroes every slot after them.
            System.arraycopy(lineFlags, i, lineFlags, 0, minOf(lines.size, lineFlags.size - i))
            lineFlags.fill(0, minOf(lines.size, lineFlags.size), lineFlags.size)
            clearHistory(); errorMarks.clear(); clearHighlights(); lineMarks.clear()
            cursorHistory.clear()
            caret.line = max(0, caret.line - i); caret.onChanged()
            selection.start.line = max(0, selection.start.line - i)
            selection.end.line = max(0, selection.end.line - i)
            clampPosition(selection.start); clampPosition(selection.end)
            for (f in listeners.toList()) f.clearSelection()
        }
    }

    /**
     * Low-level insert with no undo record. It opens a slot in lineFlags at i, gives the new line
     * only the status bit from byv1 (4 for SUCCESS, 2 for ERROR), renumbers marks from i on and
     * tells the listeners.
     */
    fun insertLine(i: Int, s: String, byv1: ReplyStatus = ReplyStatus.NO) {
        lines.add(i, s)
        ensureFlagCapacity(lines.size)
        // Moves the flags of the old lines from i onward up by one slot.
        System.arraycopy(lineFlags, i, lineFlags, i + 1, lines.size - 1 - i)
        lineFlags[i] = when (byv1) {
            ReplyStatus.SUCCESS -> 4
            ReplyStatus.ERROR -> 2
            else -> 0
        }
        shiftMarks(i, 1)
        for (f in listeners.toList()) f.extendTo(i)
    }

    /**
     * Low-level removal: closes the gap in lineFlags, zeroes the freed last slot, drops line i's
     * marks and moves later marks up one.
     */
    fun removeLine(i: Int) {
        lines.removeAt(i)
        System.arraycopy(lineFlags, i + 1, lineFlags, i, lines.size - i)
        lineFlags[lines.size] = 0
        lineMarks.remove(i)
        shiftMarks(i + 1, -1)
        for (f in listeners.toList()) f.replaceAt(i)
    }

    /**
     * Collects the affected entries before writing them back, so a moved key cannot overwrite an
     * entry not yet moved; keys 3 and 4 shifted by 1 become 4 and 5.
     */
    private fun shiftMarks(i: Int, i1: Int) {
        if (lineMarks.isEmpty()) return
        val list = mutableListOf<Pair<Int, MutableList<MarkRange>>>()
        val iterator = lineMarks.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            if (entry.key >= i) {
                list.add(entry.key to entry.value)
                iterator.remove()
            }
        }
        for ((key, value) in list) lineMarks[key + i1] = value
    }

    /**
     * Clamps the index, clears the cached RTL bits because the text changed, and tells the
     * listeners; the other flags and the marks stay.
     */
    fun setLineText(i: Int, s: String) {
        val coerceIn = i.coerceIn(0, lines.lastIndex)
        lines[coerceIn] = s
        setFlagBit(coerceIn, 24, false)
        for (f in listeners.toList()) f.moveTo(coerceIn)
    }

    // The RTL check result is cached in flag bits 8 (checked) and 16 (result)
    fun evaluateLine(i: Int): Boolean {
        if (i < 0 || i >= lines.size) return false
        if (hasFlag(i, 8)) return hasFlag(i, 16)
        // Out-of-range lines report false. The first call for a line runs the detector, and later
        // calls read the cache until setLineText clears it.
        val a = RtlTextDetector.containsRtl(lines[i])
        setFlagBit(i, 8, true)
        setFlagBit(i, 16, a)
        return a
    }

    /**
     * Inserts s at column i1, or appends it when i1 is at or past the line's end; a negative i1
     * makes substring throw.
     */
    fun replaceInLine(i: Int, i1: Int, s: String) {
        val s1 = getLine(i)
        val s2 = if (i1 < s1.length) s1.substring(0, i1) + s + s1.substring(i1) else s1 + s
        setLineText(i, s2)
    }

    /**
     * Removes i2 characters from column i1, cut off at the line's end; invalid arguments leave the
     * line as it is.
     */
    fun deleteInLine(i: Int, i1: Int, i2: Int) {
        val s = getLine(i)
        if (i1 >= 0 && i2 >= 0 && i1 <= s.length) {
            val coerceAtMost = minOf(i1 + i2, s.length)
            setLineText(i, s.removeRange(i1, coerceAtMost))
        }
    }

    fun setCaretPosition(i: Int, i1: Int) = caret.setPosition(i, i1)

    /**
     * In immediate mode it writes directly, with no undo record and no change event; otherwise it
     * executes a LineSplit edit, records it and fires the change.
     */
    private fun replaceLine(i: Int, s: String) {
        if (immediateEdits) setLineText(i, s)
        else {
            pushEdit(LineSplit(i, s).execute(this))
            fireChanged()
        }
    }

    /**
     * This, replaceRange and deleteCharAt record their edits even in immediate mode.
     */
    private fun insertLineRaw(i: Int, s: String, byv1: ReplyStatus) {
        pushEdit(LineInsertWithMode(i, s, byv1).execute(this))
        fireChanged()
    }

    private fun replaceRange(i: Int, i1: Int, s: String) {
        pushEdit(TextReplace(i, i1, s).execute(this))
        fireChanged()
    }

    /**
     * Columns outside the line are ignored without recording anything.
     */
    private fun deleteCharAt(i: Int, i1: Int) {
        val s = getLine(i)
        if (i1 >= 0 && i1 < s.length) {
            pushEdit(CharDelete(i, i1).execute(this))
            fireChanged()
        }
    }

    private fun removeLineAt(i: Int) {
        if (immediateEdits) removeLine(i)
        else {
            pushEdit(LineRemove(i).execute(this))
            fireChanged()
        }
    }

    /**
     * Caret moves are recorded through pushEditKeepRedo, so a move keeps the redo stack; undo and
     * redo use these CaretMove entries to restore the caret.
     */
    private fun moveCaret(i: Int, i1: Int) {
        if (immediateEdits) setCaretPosition(i, i1)
        else pushEditKeepRedo(CaretMove(i, i1).execute(this))
    }

    /**
     * Replaces any previous underline with one span on line i.
     */
    fun setHighlight(i: Int, i1: Int, i2: Int) {
        highlightRanges.clear()
        highlightRanges[i] = mutableListOf(UnderlineSpan(i1, i2))
    }

    /**
     * A column matches when start < i1 <= end.
     */
    fun isHighlighted(i: Int, i1: Int): Boolean =
        highlightRanges[i]?.any { i1 > it.start && i1 <= it.end } ?: false

    /**
     * Ignores lines outside the document; several ranges may pile up on one line.
     */
    fun addMarkRange(i: Int, i1: Int, i2: Int, bxv1: HighlightType) {
        if (i < 0 || i >= lines.size) return
        lineMarks.getOrPut(i) { mutableListOf() }.add(MarkRange(i1, i2, bxv1))
    }

    /**
     * Covers the whole line by using Int.MAX_VALUE as the end.
     */
    fun addMark(i: Int, bxv1: HighlightType) = addMarkRange(i, 0, Int.MAX_VALUE, bxv1)

    /**
     * Drops lines whose list becomes empty, so getMarks returns null for them.
     */
    fun removeMarks(bxv1: HighlightType) {
        val iterator = lineMarks.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            entry.value.removeAll { matchesMarkType(bxv1, it) }
            if (entry.value.isEmpty()) iterator.remove()
        }
    }

    fun getMarks(i: Int): MutableList<MarkRange>? = lineMarks[i]

    /**
     * Returns the selection only when it sits on one line, spans 2 to 64 characters and is all
     * letters, digits or '_'; otherwise returns null.
     */
    fun getSelectedWord(): String? {
        if (!hasSelection()) return null
        val k = selection.min; val k1 = selection.max
        if (k.line != k1.line) return null
        val i = k1.column - k.column
        if (i !in 2..64) return null
        val s = getTextRange(k, k1, false)
        return if (s.all { it.isLetterOrDigit() || it == '_' }) s else null
    }

    /**
     * Replaces the previous occurrence marks with one per whole-word match of s. Documents over
     * 50000 lines are skipped, and marking stops after 2000 matches.
     */
    fun highlightOccurrences(s: String?) {
        removeMarks(HighlightType.OCCURRENCE)
        if (s == null || lines.size > 50000) return
        // Pattern.quote makes s match literally, and the lookarounds reject a match next to a
        // letter, digit or '_'.
        val pattern = Pattern.compile("(?<![\\p{L}\\p{N}_])" + Pattern.quote(s) + "(?![\\p{L}\\p{N}_])")
        var i = 0
        for (i1 in lines.indices) {
            val matcher1 = pattern.matcher(lines[i1])
            while (matcher1.find()) {
                addMarkRange(i1, matcher1.start(), matcher1.end(), HighlightType.OCCURRENCE)
                i++
                if (i >= 2000) return
            }
        }
    }

    /**
     * Walks line i's marker chain, treating a column as inside when start < i1 <= end. An ERROR
     * hit returns at once; otherwise the last matching marker's level is returned, or null.
     */
    fun getSeverityAt(i: Int, i1: Int): MessageLevel? {
        var g: TextRange? = errorMarks[i]
        var a: MessageLevel? = null
        while (g != null) {
            if (i1 > g.startOffset && i1 <= g.endOffset) {
                if (g.style == MessageLevel.ERROR) return MessageLevel.ERROR
                a = g.style
            }
            g = g.next
        }
        return a
    }

    /**
     * Returns the text of the first marker on k's line that containsCaret accepts.
     */
    fun getMarkerMessageAt(k: TextPosition): String? {
        var g: TextRange? = errorMarks[k.line]
        while (g != null) {
            if (g.containsCaret(k)) return g.text
            g = g.next
        }
        return null
    }

    /**
     * A new cursor at the same position as the caret or an earlier cursor is removed again by
     * removeDuplicateCursors.
     */
    fun addMultiCursor(k: TextPosition, k1: TextPosition, k2: TextPosition) {
        multiCursors.add(SegmentSet().apply {
            first.copyFrom(k); second.copyFrom(k1); third.copyFrom(k2)
        })
        blockSelection = false
        removeDuplicateCursors()
    }

    fun clearMultiCursors() = multiCursors.clear()
    fun hasMultiCursors(): Boolean = multiCursors.isNotEmpty()

    // Packs line and column into one value for set lookups
    fun encodePosition(k: TextPosition): Long = (k.line.toLong() shl 32) or k.column.toLong()

    /**
     * Keeps the first cursor at each position and counts the main caret as already taken.
     */
    private fun removeDuplicateCursors() {
        val set = mutableSetOf(encodePosition(caret))
        val iterator = multiCursors.iterator()
        while (iterator.hasNext()) if (!set.add(encodePosition(iterator.next().first))) iterator.remove()
    }

    /**
     * Without extra cursors it just calls function. Otherwise the main cursor joins the extra
     * ones, all are sorted with RegionComparator, and each live one is loaded into caret and
     * selection, run, and saved back. After each run, cursors between the new caret and the old
     * selection end collapse and drop out, and the rest shift through adjustPosition. The main
     * cursor is then restored, and the survivors become multiCursors.
     */
    fun runForEachCursor(function: () -> Unit) {
        if (multiCursors.isEmpty()) {
            function(); return
        }
        val segment1 = SegmentSet().apply {
            first.copyFrom(caret); second.copyFrom(selection.start); third.copyFrom(selection.end)
        }
        val list = mutableListOf(segment1)
        list.addAll(multiCursors)
        if (list.size > 1) list.sortWith(RegionComparator(this))
        val zs = BooleanArray(list.size)
        for (i1 in list.indices) {
            if (zs[i1]) continue
            val segment2 = list[i1]
            blockSelection = false
            caret.copyFrom(segment2.first)
            selection.start.copyFrom(segment2.second)
            selection.end.copyFrom(segment2.third)
            clampPosition(selection.start); clampPosition(selection.end)
            // The selection end before the edit and the old line count are the reference point and
            // line delta for moving the other cursors.
            val k = TextPosition(selection.max)
            val size = lines.size
            function()
            val k1 = TextPosition(caret)
            val i2 = lines.size - size
            for (i3 in list.indices) {
                if (i3 == i1 || zs[i3]) continue
                val segment3 = list[i3]
                // cursors swallowed by the edit collapse onto the new caret
                if (segment3.first.isAfter(k1) && k.isAfter(segment3.first)) {
                    zs[i3] = true
                    segment3.first.copyFrom(k1); segment3.second.copyFrom(k1); segment3.third.copyFrom(k1)
                } else {
                    adjustPosition(segment3.first, k, k1, i2)
                    adjustPosition(segment3.second, k, k1, i2)
                    adjustPosition(segment3.third, k, k1, i2)
                }
            }
            // Saves where this cursor ended so it can be restored, or kept as an extra cursor.
            segment2.first.copyFrom(caret); segment2.second.copyFrom(selection.start); segment2.third.copyFrom(selection.end)
        }
        caret.copyFrom(segment1.first)
        selection.start.copyFrom(segment1.second); selection.end.copyFrom(segment1.third)
        multiCursors.clear()
        for (i1 in list.indices) {
            val segment2 = list[i1]
            if (segment2 !== segment1 && !zs[i1]) multiCursors.add(segment2)
        }
        removeDuplicateCursors()
    }

    /**
     * Positions on the old end line at or after its column move to the new caret's line, keeping
     * their offset; positions on later lines shift by i lines. With old end (2, 5) and new caret
     * (3, 1), (2, 8) becomes (3, 4).
     */
    private fun adjustPosition(k: TextPosition, k1: TextPosition, k2: TextPosition, i: Int) {
        if (k.line == k1.line && k.column >= k1.column) {
            k.line = k2.line
            k.column = k2.column + (k.column - k1.column)
        } else if (k.line > k1.line) k.line += i
    }

    /**
     * Without a selection it selects the token around the caret. With a one-line selection it
     * searches forward for the next copy of that text, wrapping around and skipping copies that
     * already start a selection. It then turns the current selection into an extra cursor and
     * selects the copy.
     */
    fun selectNextOccurrence() {
        if (!hasSelection()) {
            val s = getTextAt(caret)
            val d = tokenStartBefore(s, caret.column)
            val c = tokenEndAfter(s, caret.column)
            if (c > d) {
                setSelection(
                    TextPosition(caret.line, d),
                    TextPosition(caret.line, c)
                ); caret.setPosition(caret.line, c)
            }
            return
        }
        val k = selection.min
        val k1 = selection.max
        if (k.line != k1.line) return
        val s = getTextRange(k, k1)
        if (s.isEmpty()) return

        val set = mutableSetOf(encodePosition(k))
        for (segment in multiCursors) set.add(
            encodePosition(
                if (segment.third.isAfter(segment.second)) segment.second else segment.third
            )
        )

        // search from the selection end, wrapping around the document
        for (i in 0..lines.size) {
            // Pass i = lines.size comes back to the starting line from column 0, so copies before
            // the selection on that line are found last.
            val i1 = (k1.line + i) % lines.size
            val s1 = lines[i1]
            var i2 = if (i == 0) k1.column else 0
            while (true) {
                val i3 = s1.indexOf(s, i2)
                if (i3 < 0) {
                    // Only the final pass ends the search; earlier passes move on to the next
                    // line.
                    if (i != lines.size) break
                    return
                }
                if (!set.contains(encodePosition(TextPosition(i1, i3)))) {
                    multiCursors.add(SegmentSet().apply {
                        first.copyFrom(caret); second.copyFrom(selection.start); third.copyFrom(selection.end)
                    })
                    blockSelection = false
                    selection.start.setPosition(i1, i3)
                    selection.end.setPosition(i1, i3 + s.length)
                    caret.setPosition(i1, i3 + s.length)
                    return
                }
                // Resuming one column further on lets overlapping copies be found.
                i2 = i3 + 1
            }
        }
    }

    /**
     * With z true the caret move extends the selection; otherwise the selection collapses onto the
     * new caret, as in moveWordLeft.
     */
    fun moveWordRight(z: Boolean) {
        val c = tokenEndAfter(lines[caret.line], caret.column)
        caret.setPosition(caret.line, c)
        if (z) selection.end.copyFrom(caret) else setSelection(caret, caret)
    }

    fun moveWordLeft(z: Boolean) {
        caret.setPosition(
            caret.line,
            tokenStartBefore(lines[caret.line], caret.column)
        )
        if (z) selection.end.copyFrom(caret) else setSelection(caret, caret)
    }

    private fun matchesMarkType(bxv1: HighlightType, bxu1: MarkRange): Boolean =
        bxu1.type == bxv1

    /**
     * Outside a batch, every new edit clears the redo stack; inside batchEdits it only joins the
     * pending group.
     */
    private fun pushEdit(bd: TimestampedEdit) {
        if (!editable) return
        pendingGroup?.let {
            it.add(bd); return
        }
        redoStack.clear()
        undoStack.add(bd)
    }

    private fun pushEditKeepRedo(bd: TimestampedEdit) {
        if (!editable) return
        pendingGroup?.let {
            it.add(bd); return
        }
        undoStack.add(bd)
        trimHistory(undoStack)
    }

    /**
     * The edit is recorded as given and not executed here, and the properties are refreshed
     * afterwards.
     */
    fun recordEdit(bd: TimestampedEdit) {
        pushEdit(bd);
        updateProperties()
    }

    // Collects all edits made by the function into one undo step
    fun batchEdits(function: () -> Any?): Any? {
        // A nested call runs inside the outer batch, so all of its edits end up in one
        // CompoundEdit.
        if (pendingGroup != null) return function()
        val list: MutableList<TimestampedEdit> = mutableListOf()
        pendingGroup = list
        return try {
            function()
        } finally {
            // finally resets pendingGroup even when function throws, and edits made before the
            // exception are still recorded.
            pendingGroup = null
            if (list.isNotEmpty()) {
                // pendingGroup is cleared first, or pushEdit would add the compound edit to its
                // own list.
                pushEdit(CompoundEdit(list)); updateProperties()
            }
        }
    }

    private fun clearHistory() {
        // Also empties a batch in progress, so that batch records only the edits made after the
        // reset.
        undoStack.clear(); redoStack.clear(); pendingGroup?.clear()
    }

    private fun trimHistory(list: MutableList<TimestampedEdit>) {
        // Removes from the front, so the oldest edits go first.
        while (list.size > HISTORY_LIMIT) list.removeAt(0)
    }

    fun updateProperties() {
        // The properties are set before trimming, and trimming never empties a stack that held
        // more than the limit.
        canUndo.set(undoStack.isNotEmpty()); canRedo.set(redoStack.isNotEmpty())
        trimHistory(undoStack); trimHistory(redoStack)
    }

    private fun fireChanged() {
        changed = true; updateProperties()
        // Listeners run after changed and the properties are updated, so they see the new state.
        for (listener in changeListeners) listener.changed(null, 0, 0)
    }

    fun clearHighlights() {
        highlightRanges.clear()
    }

    /**
     * Lexer states at the ends of lines, as the painter records them: 0 where no token runs on
     * into the next line. A text change drops them; painting records them again.
     */
    private val lineStates = HashMap<Int, Int>()

    /**
     * Lines with no recorded state read 0.
     */
    fun lineState(line: Int): Int = lineStates[line] ?: 0

    fun setLineState(line: Int, state: Int) {
        lineStates[line] = state
    }

    /** Called by the skin before painting when the text changed since the last paint. */
    fun onTextChanged(text: String) {
        // Drops every recorded state, so lineState reads 0 until painting records the states
        // again.
        lineStates.clear()
    }

    /** Lines with right-to-left text are laid out by the JavaFX text layout, not glyph by glyph. */
    fun usesTextLayout(line: Int): Boolean = evaluateLine(line)

    /**
     * Clears every marker chain and the ERROR and WARNING bits on all lines; changeCount rises
     * only when activeFlags recorded some of those bits and silent is off.
     */
    fun resetErrorMarks() {
        errorMarks.clear()
        if (clearFlagBits(HighlightKind2.ERROR.flag or HighlightKind2.WARNING.flag)) {
            if (!silent) changeCount++
        }
    }

    /**
     * A line past the end snaps to the end of the last line; otherwise the line is raised to at
     * least 0 and the column kept within that line.
     */
    fun clampPosition(k: TextPosition) {
        if (lines.isEmpty()) {
            k.line = 0; k.column = 0; return
        }
        val i = lastLineIndex
        if (k.line > i) {
            k.line = i; k.column = lines[i].length
        } else {
            k.line = max(0, k.line)
            k.column = k.column.coerceIn(0, lines[k.line].length)
        }
    }

    /**
     * Uses ERROR as the level.
     */
    fun addMarker(i: Int, i1: Int, i2: Int, s: String) = addMarker(i, i1, i2, s, MessageLevel.ERROR)

    /**
     * Ignores lines at or past the end. It sets the gutter flag for the level, then either appends
     * s to a marker with the same start column, raising it to ERROR when needed, or adds a new
     * marker at the end of the line's chain.
     */
    fun addMarker(i: Int, i1: Int, i2: Int, s: String, level: MessageLevel) {
        if (i >= lines.size) return
        val e: HighlightKind2 = when (level) {
            MessageLevel.WARNING -> HighlightKind2.WARNING
            MessageLevel.ERROR -> HighlightKind2.ERROR
        }
        setMarkerFlag(i, e, true)
        var g: TextRange? = errorMarks[i]
        var g1: TextRange? = null
        while (g != null) {
            // Markers are matched by start column only; i2 is not compared.
            if (g.startOffset == i1) {
                g.appendText(s)
                if (level == MessageLevel.ERROR) g.style = MessageLevel.ERROR
                return
            }
            g1 = g; g = g.next
        }
        val g2 = TextRange(i1, i2, s, level)
        if (g1 == null) errorMarks[i] = g2
        else g1.next = g2
    }

    fun setSilent(e: Boolean) {
        silent = e
    }

    fun setBlockSelectionFlag(f: Boolean) {
        blockSelection = f
    }

    /**
     * Turns a character count l into a position, starting from selection.min when there is a
     * selection and each line break counting as one character. A count reaching exactly the next
     * line's start stays at the end of the current line: l = 3 over "ab" gives column 2 there.
     * Counts past the last line end at its end.
     */
    fun positionAt(l: Long): TextPosition {
        val k = TextPosition()
        if (hasSelection()) k.copyFrom(selection.min)
        var l1 = l
        // The line lengths are compared in full, whatever the starting column.
        while (k.line < lastLineIndex && l1 > lines[k.line].length + 1L) {
            l1 -= (lines[k.line].length + 1).toLong(); k.offsetBy(1, 0)
        }
        k.offsetBy(
            0,
            minOf(
                lines[k.line].length,
                l1.toInt()
            )
        )
        return k
    }

    /**
     * Counts the characters from k to k1, one per line break: minus k's column, plus each full
     * line from k's line up to k1's, plus k1's column. From (0, 1) to (1, 2) over "abc" this gives
     * -1 + 4 + 2 = 5.
     */
    fun charDistance(k: TextPosition, k1: TextPosition): Int {
        var i = -k.column
        for (a in k.line until k1.line) {
            i += lines[a].length; i++
        }
        return i + k1.column
    }
}

// The editor's skin reads a position's line and column through calls.
fun TextPosition.line(): Int = line
fun TextPosition.column(): Int = column
