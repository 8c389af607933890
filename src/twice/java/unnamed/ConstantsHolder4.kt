/*
 * Declares ConstantsHolder4, an empty class with no members or body.
 */
package unnamed

class ConstantsHolder4
