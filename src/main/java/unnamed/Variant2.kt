/*
 * Sealed interface with no members. Kotlin allows implementations only in this module and package.
 */
package unnamed

sealed interface Variant2
