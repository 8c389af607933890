package unnamed

/**
 * Marks a tool that may answer its call early, through the observer, before it returns; the
 * registry gives such a tool the EARLY callback phase.
 */
interface AsyncCollector
