package unnamed

/**
 * A named wait that does nothing while it runs.
 */
class InstantStep(
    private val duration2: Long,
    private val description2: String,
    val to: Boolean = false,
) : NumericSample {

    override val timeMillis: Long
        get() = duration2

    override val label: String
        get() = description2

    /**
     * Only the passing of duration2 matters; to is read by whoever runs the step.
     */
    override fun applyProgress(progress: Double) = Unit
}
