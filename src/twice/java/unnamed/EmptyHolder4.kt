/*
 * Declares a class whose only constructor is private, so other code cannot create instances.
 */
package unnamed

class EmptyHolder4 private constructor()
