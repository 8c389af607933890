package unnamed

import java.time.Instant

/**
 * Stopped because starting on [port] failed (attempted at [attemptedAt]), holding the classified
 * [cause] so [StatusTextFormatter] can word the text per cause.
 */
public class FailedState(
    public val attemptedAt: Instant,
    public val port: Int,
    public val cause: PortProbeResult,
) : IndicatorState {
    override fun toString(): String = "Failed(attemptedAt=$attemptedAt, port=$port, cause=$cause)"

    /**
     * Consistent with equals: all three fields take part.
     */
    override fun hashCode(): Int = (attemptedAt.hashCode() * 31 + port.hashCode()) * 31 + cause.hashCode()

    /**
     * Two failures that differ only in attemptedAt are unequal. A retry that fails the same way
     * still counts as a change and notifies listeners.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FailedState) return false
        if (attemptedAt != other.attemptedAt) return false
        if (port != other.port) return false
        if (cause != other.cause) return false
        return true
    }
}
