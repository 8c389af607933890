/*
 * Declares an empty class that only its own private constructor can create.
 */
package unnamed

class CompanionStub private constructor()
