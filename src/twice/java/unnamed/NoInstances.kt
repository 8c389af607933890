/*
 * A class whose only constructor is private, so nothing outside it can create instances.
 */
package unnamed

class NoInstances private constructor()
