package unnamed

/*
 * The undoable edits a TextDocument records: each applies itself to the document, remembers what
 * it replaced, and puts that back on undo.
 */

/** Sets the text of one line. */
class LineSplit(private val line: Int, private val text: String) : TimestampedEdit() {
    private var previous = ""

    fun execute(document: TextDocument): TimestampedEdit = applyEdit(document)

    override fun applyEdit(view: TextDocument): TimestampedEdit {
        previous = view.getLine(line)
        view.setLineText(line, text)
        return this
    }

    override fun applyUndo(view: TextDocument): TimestampedEdit {
        view.setLineText(line, previous)
        return this
    }
}

/** Inserts a line, marked as the given run outcome. */
class LineInsertWithMode(private val line: Int, private val text: String, private val mode: ReplyStatus) : TimestampedEdit() {
    fun execute(document: TextDocument): TimestampedEdit = applyEdit(document)

    override fun applyEdit(view: TextDocument): TimestampedEdit {
        view.insertLine(line, text, mode)
        return this
    }

    override fun applyUndo(view: TextDocument): TimestampedEdit {
        view.removeLine(line)
        return this
    }
}

/** Inserts text into a line at a column. */
class TextReplace(private val line: Int, private val column: Int, private val text: String) : TimestampedEdit() {
    fun execute(document: TextDocument): TimestampedEdit = applyEdit(document)

    override fun applyEdit(view: TextDocument): TimestampedEdit {
        val current = view.getLine(line)
        view.setLineText(line, prefix(current, column) + text + suffixFrom(current, column))
        return this
    }

    override fun applyUndo(view: TextDocument): TimestampedEdit {
        val current = view.getLine(line)
        val start = column.coerceIn(0, current.length)
        view.setLineText(line, current.removeRange(start, (start + text.length).coerceAtMost(current.length)))
        return this
    }
}

/** Deletes the character at a column of a line. */
class CharDelete(private val line: Int, private val column: Int) : TimestampedEdit() {
    private var removed = ""

    fun execute(document: TextDocument): TimestampedEdit = applyEdit(document)

    override fun applyEdit(view: TextDocument): TimestampedEdit {
        val current = view.getLine(line)
        removed = current.substring(column, column + 1)
        view.setLineText(line, current.removeRange(column, column + 1))
        return this
    }

    override fun applyUndo(view: TextDocument): TimestampedEdit {
        val current = view.getLine(line)
        view.setLineText(line, prefix(current, column) + removed + suffixFrom(current, column))
        return this
    }
}

/** Removes a line. */
class LineRemove(private val line: Int) : TimestampedEdit() {
    private var removed = ""

    fun execute(document: TextDocument): TimestampedEdit = applyEdit(document)

    override fun applyEdit(view: TextDocument): TimestampedEdit {
        removed = view.getLine(line)
        view.removeLine(line)
        return this
    }

    override fun applyUndo(view: TextDocument): TimestampedEdit {
        view.insertLine(line, removed)
        return this
    }
}

/** Moves the caret to line and column; the anchor is where it was before. */
class CaretMove(val line: Int, val column: Int) : TimestampedEdit() {
    var anchorLine = 0
        private set
    var anchorColumn = 0
        private set

    fun execute(document: TextDocument): TimestampedEdit = applyEdit(document)

    override fun applyEdit(view: TextDocument): TimestampedEdit {
        anchorLine = view.caret.line
        anchorColumn = view.caret.column
        view.setCaretPosition(line, column)
        return this
    }

    override fun applyUndo(view: TextDocument): TimestampedEdit {
        view.setCaretPosition(anchorLine, anchorColumn)
        return this
    }
}

/** Edits made as one step: done in order, undone in reverse. */
class CompoundEdit(private val edits: List<TimestampedEdit>) : TimestampedEdit() {
    override fun applyEdit(view: TextDocument): TimestampedEdit {
        edits.forEach { it.applyEdit(view) }
        return this
    }

    override fun applyUndo(view: TextDocument): TimestampedEdit {
        edits.asReversed().forEach { it.applyUndo(view) }
        return this
    }
}
