/*
 * Holds no members, and its private constructor blocks creating any instance.
 */
package unnamed

class NonInstantiable2 private constructor() {
}
