/*
 * Integer range with a fixed start and an end that setEnd can move, plus an index that stays -1
 * until setIndex assigns one.
 */
package unnamed;

final class Span {
    private final int start;
    private int end;
    private int index;

    public Span(int start, int end) {
        this.start = start;
        this.end = end;
        this.index = -1;
    }

    public final int getStart() {
        return this.start;
    }

    public final int getEnd() {
        return this.end;
    }

    public final void setEnd(int value) {
        this.end = value;
    }

    public final int getIndex() {
        return this.index;
    }

    public final void setIndex(int value) {
        this.index = value;
    }
}
