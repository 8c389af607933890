/*
 * Empty singleton object with no members or behaviour of its own.
 */
package unnamed

object EmptyHolderJ
