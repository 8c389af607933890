/*
 * An empty class with only a private constructor, so outside code cannot create it.
 */
package unnamed

internal class NonInstantiable5 private constructor() {
}
