package unnamed

/**
 * A step that, once it completes, throws the failure that [onFinish] makes.
 */
class PopupWaitStep(
    private val duration3: Long,
    private val description3: String,
    val action: () -> Any?,
    private val onFinish: () -> Throwable,
) : ToolAction {

    override val timeMillis: Long
        get() = duration3

    override val label: String
        get() = description3

    override fun applyProgress(progress: Double) {
        // Only the end of the wait fails; a step that is cut short earlier never throws.
        if (progress >= 1.0) throw onFinish()
    }
}
