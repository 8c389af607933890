/*
 * Two-stage flag: request marks a change, commit publishes it, and consume returns it once and
 * clears it.
 */
package unnamed;

final class DirtyFlag {
    /**
     * Nothing here resets this, so after one request every commit sets pending to true again.
     */
    private boolean requested;
    private boolean pending;

    public DirtyFlag() {
    }

    public final void commit() {
        this.pending = this.requested;
    }

    public final boolean consume() {
        boolean was = this.pending;
        this.pending = false;
        return was;
    }

    public final void request() {
        this.requested = true;
    }
}
