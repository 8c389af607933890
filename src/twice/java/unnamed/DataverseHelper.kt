/*
 * Declares the DataverseHelper singleton object, which has no members.
 */
package unnamed

object DataverseHelper {

}
