/*
 * A probe result holding an exit code; message returns the stderr text.
 */
package unnamed

public data class Completed(
        public val exitCode: Int,
        private val stderr: String,
) : ProbeResult {
    public override val message: String
        get() = stderr
}
