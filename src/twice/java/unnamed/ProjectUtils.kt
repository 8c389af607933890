/*
 * Declares ProjectUtils as an empty singleton object with no members.
 */
package unnamed

object ProjectUtils
