package unnamed;

/**
 * The reply state of a request.
 */
sealed interface ReplyState permits Unanswered {}
