/*
 * Empty class whose private constructor prevents instances outside it.
 */
package unnamed

internal class EmptyHolder5 private constructor()
