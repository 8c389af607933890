/*
 * Declares an object with no members in this package.
 */
package unnamed

object ResolverCompanion {

}
