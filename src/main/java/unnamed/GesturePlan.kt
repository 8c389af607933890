package unnamed

/** A gesture's steps, with their summed duration in milliseconds. */
class GesturePlan(val steps: List<TimedValue>) {

    /**
     * Summed as a Long, so an empty batch totals zero.
     */
    val totalDuration = steps.fold(0L) { total, step -> total + step.timeMillis }

}
