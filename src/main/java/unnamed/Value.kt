/*
 * A sealed marker interface, whose implementations must live in this module and package.
 */
package unnamed

sealed interface Value
