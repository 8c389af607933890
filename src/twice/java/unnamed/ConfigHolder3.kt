/*
 * Declares ConfigHolder3, an empty singleton object with no members.
 */
package unnamed

object ConfigHolder3
