package unnamed

/** A capture that can not be taken, and what to do about it. */
class CaptureException(
    override val message: String,
    /** What to do about the failure, if anything is known. */
    val hint: String?,
    cause: Throwable?,
) : RuntimeException(message, cause)
