/*
 * Declares an empty object with no members and no state.
 */
package unnamed

object ModelCheckSetEnabledToolCompanion
