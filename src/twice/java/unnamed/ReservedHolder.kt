/*
 * Declares ReservedHolder, an empty class with no members or body.
 */
package unnamed

class ReservedHolder
