/*
 * Declares a class whose private constructor prevents instances from outside it.
 */
package unnamed

class UtilityHolder4 private constructor()
