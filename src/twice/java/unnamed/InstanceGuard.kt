/*
 * Has only a private constructor and no members, so nothing outside the class can create it.
 */
package unnamed

class InstanceGuard private constructor()
