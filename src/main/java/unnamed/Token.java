/*
 * Holds one token of scanned text: its TokenType, its text, its line, and its start and end
 * positions.
 */
package unnamed;

public class Token {
    public TokenType kind;
    public String text;
    public int line;
    public int start;
    public int end;

    Token() {
    }

    /**
     * Sets all five fields and returns this, so a token can be created and filled in one
     * expression.
     */
    Token init(TokenType kind, String text, int line, int start, int end) {
        this.kind = kind;
        this.text = text;
        this.line = line;
        this.start = start;
        this.end = end;
        return this;
    }

    @Override
    public String toString() {
        return "'" + text + "" + kind + " line:" + line + " start:" + start + " end:" + end + "]";
    }

}
