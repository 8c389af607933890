package unnamed;

/**
 * Singleton TableTarget that passes null to its superclass constructor; only the instance field is
 * available, because the constructor is private.
 */
public final class EndToken extends TableTarget {
    public static final EndToken instance = new EndToken();

    private EndToken() {
        super(null);
    }
}
