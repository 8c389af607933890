package unnamed

/** What the launch of a source's query came to: ready to run, refused, or stopped at an unbound variable. */
sealed interface Segment
