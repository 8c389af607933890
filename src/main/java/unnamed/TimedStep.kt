package unnamed

/**
 * A named step carrying the action [body].
 */
class TimedStep(
    override val label: String,
    val body: () -> Any?,
) : TimedValue {

    /**
     * Never written here, so timeMillis always reports zero.
     */
    private var elapsed: Long = 0

    override val timeMillis: Long
        get() = elapsed
}
