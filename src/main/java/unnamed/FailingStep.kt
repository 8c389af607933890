package unnamed

/**
 * A step that, once it completes, throws the failure that [error] makes.
 */
class FailingStep(
    private val timeoutMs: Long,
    private val name: String,
    val action: () -> Any?,
    private val error: () -> Throwable,
) : NumericSample {

    override val timeMillis: Long
        get() = timeoutMs

    override val label: String
        get() = name

    override fun applyProgress(progress: Double) {
        // Only the end of the wait fails; a step that is cut short earlier never throws.
        if (progress >= 1.0) throw error()
    }
}
