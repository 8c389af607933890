/*
 * Empty singleton object, carrying no members or behaviour at all.
 */
package unnamed

object EmptyHolderP
