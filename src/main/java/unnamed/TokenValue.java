package unnamed;

/**
 * The state that holds a security token, the third of {@link SecurityTokenState}'s states beside
 * {@link NoSecurityToken} and {@link TokenFailed}.
 */
public record TokenValue(String token) implements SecurityTokenState {
}
