/*
 * Both fields are final and set only in the constructor; no checks are made, so the item may be
 * null and the index negative.
 */
package unnamed;

/**
 * Pairs an index with its [PushOutcome].
 */
final class IndexedItem {
    private final int index;
    private final PushOutcome item;

    public IndexedItem(int index, PushOutcome item) {
        this.index = index;
        this.item = item;
    }

    public final int getIndex() {
        return this.index;
    }

    public final PushOutcome getItem() {
        return this.item;
    }
}
