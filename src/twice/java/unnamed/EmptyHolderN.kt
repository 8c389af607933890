/*
 * Singleton object that declares nothing: no fields, methods or state.
 */
package unnamed

object EmptyHolderN
