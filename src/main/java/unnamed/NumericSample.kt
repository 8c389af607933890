package unnamed

/**
 * A timed value applied gradually: [InstantStep], [InterpolatedGlide], [PointGlide], [DelayedGlide], [FailingStep].
 */
sealed interface NumericSample : TimedValue {
    /**
     * Applies the value at the given progress.
     */
    fun applyProgress(progress: Double)
}
