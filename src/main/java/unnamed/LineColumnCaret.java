/*
 * Immutable caret at a line and column, both checked to be at least 1, with equality and hashing
 * over the pair.
 */
package unnamed;

/**
 * A caret at a single line and column, both counted from 1.
 */
public final class LineColumnCaret implements Caret {
    private final int line;
    private final int column;

    public LineColumnCaret(int line, int column) {
        this.line = line;
        this.column = column;
        // The fields are set first, but a failed check throws, so no caret with a zero or negative
        // part is ever returned; new LineColumnCaret(0, 5) fails here.
        if (this.line < 1) {
            throw new IllegalArgumentException("caret line must be at least 1, got " + this.line);
        }
        if (this.column < 1) {
            throw new IllegalArgumentException("caret column must be at least 1, got " + this.column);
        }
    }

    public final int getLine() {
        return this.line;
    }

    public final int getColumn() {
        return this.column;
    }

    public String toString() {
        return "Caret(line=" + this.line + ", column=" + this.column + ")";
    }

    public int hashCode() {
        // Weighting the line by 31 keeps (2, 3) and (3, 2) apart, since they hash to 65 and 95.
        return Integer.hashCode(this.line) * 31 + Integer.hashCode(this.column);
    }

    /**
     * Only another LineColumnCaret with the same line and column is equal; because the class is
     * final, a Selection never is.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof LineColumnCaret)) {
            return false;
        } else {
            LineColumnCaret otherCaret = (LineColumnCaret)other;
            if (this.line != otherCaret.line) {
                return false;
            } else {
                if (this.column != otherCaret.column) {
                    return false;
                }

                return true;
            }
        }
    }
}
