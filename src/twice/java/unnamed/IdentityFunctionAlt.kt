/*
 * Holds a function that returns whatever value it is given.
 */
package unnamed

val IDENTITY_ALT: (Any) -> Any = { jsonElement -> jsonElement }
