/*
 * Holds the name a variable was actually found under and its value.
 */
package unnamed

internal data class EnvironmentVariable(val name: String, val value: String)
