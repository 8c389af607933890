package unnamed;

/**
 * An action outcome that carries a value, which may be null.
 */
public final class ValueResult extends ActionOutcome {
    public final Object getValue() {
        return this.value;
    }

    public ValueResult(Object obj) {
        super(null);
        this.value = obj;
    }

    private final Object value;
}
