/*
 * Declares a class that cannot be instantiated outside itself, because its only constructor is
 * private.
 */
package unnamed

class PrivateCtorHolder private constructor()
