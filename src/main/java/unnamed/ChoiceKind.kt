package unnamed

/**
 * How a speech request ended: [SuccessResult2] or an [HttpFailure]. Sealed, so nothing else
 * (Kotlin form of the Java sealed interface, kept in src/twice with its Java singleton).
 */
sealed interface ChoiceKind

/** The request succeeded and the audio was written. */
data object SuccessResult2 : ChoiceKind {
    override fun toString(): String = "Success"
}
