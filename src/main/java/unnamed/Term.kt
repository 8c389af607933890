/*
 * Holds one term name and its meaning; equality compares both strings.
 */
package unnamed

data class Term(val name: String, val meaning: String)
