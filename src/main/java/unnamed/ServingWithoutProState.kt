/*
 * Immutable value state, equal by port and last-call time, so ServerLifecycle notifies listeners
 * when either changes while serving without Pro.
 */
package unnamed

import java.time.Instant

/** Serving on [port] without a Pro license; [lastCall] as in [ServingState]. */
public class ServingWithoutProState(
    public val port: Int,
    public val lastCall: Instant?,
) : IndicatorState {
    override fun toString(): String = "ServingWithoutPro(port=$port, lastCall=$lastCall)"

    /**
     * A null lastCall hashes as 0, matching the null-safe comparison in equals.
     */
    override fun hashCode(): Int = port.hashCode() * 31 + (lastCall?.hashCode() ?: 0)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ServingWithoutProState) return false
        if (port != other.port) return false
        if (lastCall != other.lastCall) return false
        return true
    }
}
