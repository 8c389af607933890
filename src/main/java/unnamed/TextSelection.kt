/*
 * Tracks start and end positions over a TextDocument and grows them to cover the statement around
 * a given line. min and max order the two ends so callers need not care which way the selection
 * was made. expandBackward climbs upward over text lines, crossing blank gaps only when
 * isAliasPosition accepts the pair, and then calls expandForward. expandForward extends the end
 * down to a delimiter line or to a blank gap that is not bridged, and both methods respect the
 * editor's statement line limit. selectDelimitedBlock walks downward instead, tracking a delimiter
 * the dbms extracts from a command line.
 */
package unnamed

import com.alravia.dbschema.dbms.Dbms
import java.util.Locale

class TextSelection(private val lines: TextDocument) {

    val start: TextPosition = TextPosition()
    val end: TextPosition = TextPosition()
    private var delimiter: String? = null


    val min: TextPosition
        get() = if (isForward) {
            start
        } else {
            end
        }


    val max: TextPosition
        get() = if (isForward) {
            end
        } else {
            start
        }

    private val isForward: Boolean
        get() {
            start.onChanged()
            end.onChanged()
            // The selection counts as forward when start is on an earlier line, or on the same
            // line at an earlier column. Equal positions count as not forward, so min returns end.
            return start.line < end.line || start.line == end.line && start.column < end.column
        }

    fun toText(): String = lines.getTextRange(start, end)

    /** Whether the selection spans text: its end lies after its start. */
    fun isValid(): Boolean = end.isAfter(start)

    /** Whether the selection covers no text: its start and end are one position. */
    val isEmpty: Boolean get() = !start.isAfter(end) && !end.isAfter(start)

    fun clear() {
        start.setPosition(0, 0)
        end.setPosition(0, 0)
    }

    fun setPosition(position: TextPosition) {
        start.copyFrom(position)
        end.copyFrom(position)
    }

    override fun toString(): String = "($start, $end) "

    /**
     * True when other lies wholly within this selection, ends included, and both pass the isValid
     * check.
     */
    fun overlaps(other: TextSelection): Boolean =
        isValid() && other.isValid() && other.start.isAtOrAfter(start) && end.isAtOrAfter(other.end)

    fun containsPosition(position: TextPosition): Boolean =
        isValid() && position.isAtOrAfter(start) && end.isAtOrAfter(position)

    /**
     * If the document has a selection, copy its min/max.
     * Otherwise clear (both ends at 0, 0).
     * To explicitly select the statement at cursor, use [expandForward] or [expandBackward] directly.
     */
    fun selectCurrentStatement() {
        if (lines.hasSelection()) {
            start.copyFrom(lines.selection.min)
            end.copyFrom(lines.selection.max)
        } else {
            clear()
        }
    }

    fun selectAll() {
        start.copyFrom(TextPosition(0, 0))
        val lastLine = lines.lines.size - 1
        // The end sits after the last character of the last line.
        end.copyFrom(TextPosition(lastLine, lines.getLine(lastLine).length))
    }


    fun expandBackward(position: TextPosition): TextSelection {
        start.setPosition(position.line, 0)
        val lineLimit = AppContext.instance.editorSettings().statementLineLimit()
        var steps = 0
        // a limit of 0 means no limit
        while ((lineLimit == 0 || steps < lineLimit) && start.line > 0) {
            // A text line directly above the current start is absorbed and counts as one step.
            if (LineClassifier.classify(lines.getLine(start.line - 1)).isText()) {
                start.line--
            } else {
                val prevLine = skipBlankBackward(start.line - 1)
                // A blank gap above is crossed only when the first non-blank line above is text
                // and isAliasPosition accepts it together with the current start line. Otherwise
                // the upward walk stops.
                if (prevLine >= 0 && LineClassifier.classify(lines.getLine(prevLine)).isText()
                    && isAliasPosition(lines.getLine(prevLine), lines.getLine(start.line))
                ) {
                    start.line = prevLine
                } else {
                    break
                }
            }
            // Jumping over a whole blank gap still costs one step against the limit.
            steps++
        }
        this.expandForward()
        return this
    }


    fun expandForward() {
        var currentLine = start.line
        var visited = 0
        val lineLimit = AppContext.instance.editorSettings().statementLineLimit()
        while (currentLine < lines.lines.size) {
            val text = lines.getLine(currentLine)
            val trimmed = text.trim().toString()
            // Each visited line counts against the limit, but a line starting with "(" may still
            // continue past it. For example, with a limit of 3 the fourth line stops the walk
            // unless its trimmed text starts with "(".
            if (lineLimit > 0 && ++visited > lineLimit && !trimmed.startsWith("(")) break
            val lineType = LineClassifier.classify(lines.getLine(currentLine))
            val lower = trimmed.lowercase(Locale.ROOT)
            if (lower.startsWith("delimiter ")) {
                // A "delimiter " line ends the selection at column 0 of that line, which leaves
                // the line itself out.
                end.setPosition(currentLine, 0)
                break
            }
            if (lineType.isBlockDelimiter() || lineType.isDelimitedLine()) {
                // A block-delimiter or delimited line is included in full and ends the statement.
                end.setPosition(currentLine, lines.getLine(currentLine).length)
                break
            }
            if (!lineType.isEmpty()) {
                end.setPosition(currentLine, lines.getLine(currentLine).length)
                ++currentLine
            } else {
                val next = skipBlankForward(currentLine)
                // A blank gap is bridged only after the first line and only when isAliasPosition
                // accepts the last included line with the next non-blank line.
                if (currentLine != start.line && next >= 0
                    && isAliasPosition(lines.getLine(end.line), lines.getLine(next))
                ) {
                    currentLine = next
                } else {
                    break
                }
            }
        }
    }

    private fun skipBlankBackward(line: Int): Int {
        var current = line
        while (current >= 0 && lines.getLine(current).isBlank()) --current
        return current
    }

    private fun skipBlankForward(line: Int): Int {
        var current = line
        while (current < lines.lines.size && lines.getLine(current).isBlank()) ++current
        // Returns -1 when only blank lines remain below.
        return if (current < lines.lines.size) current else -1
    }


    fun selectDelimitedBlock(dbms: Dbms, position: TextPosition) {
        var currentDelimiter: String? = null
        start.setPosition(position.line, 0)
        var line = start.line
        var blankRun = 0
        while (line < lines.lines.size) {
            val text = lines.getLine(line)
            val trimmed = text.trim().toString().lowercase(Locale.ROOT)
            val lower = trimmed
            val found = dbms.extractDelimiterFromCommand(lower)
            // The first delimiter found is kept until a later line ends with it.
            if (currentDelimiter == null && found != null) {
                currentDelimiter = found
            }
            val lineType = LineClassifier.classify(lines.getLine(line))
            if (lineType.isBlockDelimiter()) break
            // Ending with the tracked delimiter resets it, but the selection stops only if that
            // line is also a delimited line.
            if (currentDelimiter != null && lower.endsWith(currentDelimiter)) {
                currentDelimiter = null
                if (lineType.isDelimitedLine()) {
                    end.setPosition(line, lower.length)
                    break
                }
            } else if (delimiter != null && lower.endsWith(delimiter!!)) {
                // The end goes just before the last occurrence of the delimiter in the raw line.
                val delimiterIndex = text.lastIndexOf(delimiter!!)
                end.setPosition(line, delimiterIndex)
                break
            } else if (lineType == LineType.ddl && blankRun != 0) break
            // blankRun is set by an empty line and stays set across comment lines that follow it.
            blankRun = if (lineType == LineType.empty || blankRun != 0 && lineType == LineType.comment) 1 else 0
            // Every line that does not stop the walk extends the end to that line's full length.
            end.setPosition(line, text.length)
            ++line
        }
    }
}
