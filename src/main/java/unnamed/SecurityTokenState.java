/*
 * Sealed token state with exactly three permitted implementations.
 */
package unnamed;

sealed interface SecurityTokenState permits TokenFailed, NoSecurityToken, TokenValue {
}
