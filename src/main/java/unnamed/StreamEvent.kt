package unnamed

/**
 * One item of a frame stream: a frame ([RawFrame]) or the end ([EndEvent]).
 */
sealed interface StreamEvent
