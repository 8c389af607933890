package unnamed

/** A duration in whole hours, minutes (0-59) and seconds (0-59), as [DurationSplitter] splits it. */
data class HmsTime(val hours: Long, val minutes: Long, val seconds: Long) {
    companion object {
        /** The one splitter the formatters share. */
        val splitter: DurationSplitter = DurationSplitter()
    }
}
