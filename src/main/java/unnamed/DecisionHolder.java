package unnamed;

/** Holder for the user's chosen decision. */
final class DecisionHolder {
    /**
     * Returns the decision exactly as passed in, which may be null.
     */
    public final AllowDecision getDecision() {
        return this.decision;
    }

    public DecisionHolder(AllowDecision allowDecision) {
        this.decision = allowDecision;
    }

    private final AllowDecision decision;
}
