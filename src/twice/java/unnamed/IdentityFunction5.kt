/*
 * Holds a function that returns its argument unchanged.
 */
package unnamed

val IDENTITY: (Any) -> Any = { jsonElement -> jsonElement }
