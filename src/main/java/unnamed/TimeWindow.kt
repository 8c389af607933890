package unnamed

import java.time.Duration

// A span of time: where it opens, and where it closes.
class TimeWindow(val start: Duration, val end: Duration)
