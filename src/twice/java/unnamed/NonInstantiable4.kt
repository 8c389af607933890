/*
 * ActionDispatcher has no members, and its private constructor blocks instantiation from outside
 * the class.
 */
package unnamed

class ActionDispatcher private constructor() {}
