/*
 * The private constructor stops instantiation, and the class has no members.
 */
package unnamed

class UtilityHolderTwo private constructor()
