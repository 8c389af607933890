/*
 * Sealed root of the origins a flow request can carry.
 */
package unnamed

sealed class Origin
