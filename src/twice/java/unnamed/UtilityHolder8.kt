/*
 * Declares MistralService, whose private constructor blocks instantiation from outside the class.
 */
package unnamed

class MistralService
private constructor()
