/*
 * Singleton state for a failed token. Equality depends on type alone, so any TokenFailed equals
 * INSTANCE, and hashCode returns a fixed constant.
 */
package unnamed;

public final class TokenFailed implements SecurityTokenState {
    public static final TokenFailed INSTANCE = new TokenFailed();

    private TokenFailed() {
    }

    @Override
    public String toString() {
        return "Failed";
    }

    @Override
    public int hashCode() {
        return -429572072;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof TokenFailed)) {
            return false;
        } else {
            return true;
        }
    }
}
