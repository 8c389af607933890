/*
 * A probe result holding a problem text; message returns the stderr text.
 */
package unnamed

public data class NotEncoded(
        public val problem: String,
        private val stderr: String,
) : ProbeResult {
    public override val message: String
        get() = stderr
}
