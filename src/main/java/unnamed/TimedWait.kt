package unnamed

/**
 * Wait policy carrying a timeout value stored as given.
 */
class TimedWait(val timeout: Long) : WaitPolicy
