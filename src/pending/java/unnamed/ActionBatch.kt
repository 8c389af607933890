package unnamed

/** A gesture's steps, with their summed duration in milliseconds. */
class ActionBatch(val steps: List<GestureStep>) {

    /**
     * Summed as a Long, so an empty batch totals zero.
     */
    val totalDuration = steps.fold(0L) { total, step -> total + step.timeMillis }

}
