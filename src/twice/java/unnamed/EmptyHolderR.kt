/*
 * Singleton object with an empty body and nothing to call.
 */
package unnamed

object EmptyHolderR
