/*
 * Holds badge text and a warning flag; equality compares both fields.
 */
package unnamed

data class TreeRowBadge(val text: String, val warns: Boolean)
