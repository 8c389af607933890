/*
 * Declares an empty singleton object with no members.
 */
package unnamed

public object ConfigCompanion
