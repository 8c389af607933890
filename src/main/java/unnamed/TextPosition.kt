package unnamed

/**
 * Mutable line and column pair; subclasses can react to changes through onChanged.
 */
open class TextPosition {
    var line: Int = 0
    var column: Int = 0

    /**
     * Both fields start at 0.
     */
    constructor()
    /**
     * Constructors do not call onChanged; only the setters do.
     */
    constructor(line: Int, column: Int) {
        this.line = line
        this.column = column
    }
    constructor(from: TextPosition) {
        this.line = from.line
        this.column = from.column
    }

    fun copyFrom(src: TextPosition) {
        line = src.line
        column = src.column
        onChanged()
    }
    fun setPosition(l: Int, c: Int) {
        line = l; column = c; onChanged()
    }
    fun offsetBy(dl: Int, dc: Int) { line += dl; column += dc; onChanged() }

    /** A hook called after the position changes. */
    open fun onChanged() {}

    /** true if this position is strictly after other (other < this). */
    fun isAfter(other: TextPosition): Boolean =
        line > other.line || (line == other.line && column > other.column)
    /** true if this position is equal to or after other */
    fun isAtOrAfter(other: TextPosition): Boolean =
        line > other.line || (line == other.line && column >= other.column)

    override fun toString(): String = "$line:$column"

    /** equals and hashCode: Data-like behavior */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Exact class match, so a subclass instance never equals a plain TextPosition.
        if (other == null || this::class.java != other::class.java) return false
        val o = other as TextPosition
        return line == o.line && column == o.column
    }
    /**
     * Uses the same fields as equals, so equal positions hash alike.
     */
    override fun hashCode(): Int = 31 * line + column

    /** true if both positions are equal */
    fun isSamePosition(other: TextPosition): Boolean = (line == other.line && column == other.column)
}
