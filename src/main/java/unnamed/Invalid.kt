/*
 * An AutoScrollMode variant that holds only a message string.
 */
package unnamed

internal data class Invalid(val message: String) : AutoScrollMode
