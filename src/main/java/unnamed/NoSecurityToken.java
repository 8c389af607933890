package unnamed;

public final class NoSecurityToken implements SecurityTokenState {
    /**
     * Single instance used to mean that no token is present.
     */
    public static final NoSecurityToken INSTANCE = new NoSecurityToken();

    private NoSecurityToken() {
    }

    @Override
    public String toString() {
        return "NoSecurityToken";
    }

    @Override
    public int hashCode() {
        // Constant hash, matching equals that treats every instance as equal.
        return -1362061091;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof NoSecurityToken)) {
            return false;
        } else {
            return true;
        }
    }
}
