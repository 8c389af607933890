/*
 * A class with no members that code outside it cannot instantiate.
 */
package unnamed

class EmptyCompanion private constructor()
