/*
 * Declares an empty class that holds no state or behavior.
 */
package unnamed

class SupportCompanion
