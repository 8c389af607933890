package unnamed

/**
 * A value with a label and a time.
 */
sealed interface TimedValue {
    /**
     * The label shown for this value.
     */
    val label: String

    val timeMillis: Long
}
