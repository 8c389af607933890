/*
 * Class with no members whose private constructor blocks creation from outside.
 */
package unnamed

class NoOpHolder private constructor()
