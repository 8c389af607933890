package unnamed

/**
 * How a speech synthesis request ended: the audio written ([SuccessResult2]) or an HTTP failure ([HttpFailure]).
 */
sealed interface ChoiceKind
