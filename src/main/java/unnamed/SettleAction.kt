/*
 * Sealed marker interface with no members; Cancel implements it.
 */
package unnamed

sealed interface SettleAction
