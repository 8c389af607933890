/*
 * Has only a private constructor, so outside code cannot instantiate it.
 */
package unnamed

class EmptyCompanion2 private constructor()
