package unnamed

/**
 * Member-less class that cannot be instantiated from outside.
 */
class NoInstances private constructor()
