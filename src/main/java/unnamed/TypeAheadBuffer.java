package unnamed;

/**
 * Collects quickly typed characters into a prefix for jump-to-item search.
 */
public final class TypeAheadBuffer {
    private String buffer = "";
    private Long lastTime;
    public static final PrefixSearch Companion = new PrefixSearch();

    // Keys typed within a second of the previous one extend the buffer; otherwise it restarts.
    public final String append(char c, long nowMillis) {
        Long previous = this.lastTime;
        this.lastTime = nowMillis;
        // Example: keys at 0 and 900 ms give "ab"; a key at 2000 ms restarts with "c". The gap is
        // inclusive at exactly 1000 ms.
        this.buffer = previous != null && nowMillis - previous.longValue() <= 1000L ? this.buffer + c : String.valueOf(c);
        return this.buffer;
    }

    /**
     * Resets the timestamp too, so the next key always starts a new prefix.
     */
    public final void clear() {
        this.buffer = "";
        this.lastTime = null;
    }
}
