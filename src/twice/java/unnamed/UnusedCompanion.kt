/*
 * Declares a class with no members whose private constructor prevents outside instantiation.
 */
package unnamed

class UnusedCompanion private constructor() {
}
