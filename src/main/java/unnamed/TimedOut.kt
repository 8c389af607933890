/*
 * A probe result holding the after duration; message returns the stderr text.
 */
package unnamed

import java.time.Duration

public data class TimedOut(
        public val after: Duration,
        private val stderr: String,
) : ProbeResult {
    public override val message: String
        get() = stderr
}
