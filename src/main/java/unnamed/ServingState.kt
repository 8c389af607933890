package unnamed

import java.time.Instant

/** Serving on [port]; [lastCall] is the time of the server's most recent MCP tool call, or `null`
 *  when none is known. */
public class ServingState(
    public val port: Int,
    public val lastCall: Instant?,
) : IndicatorState {
    override fun toString(): String = "Serving(port=$port, lastCall=$lastCall)"

    /**
     * Consistent with equals over port and lastCall.
     */
    override fun hashCode(): Int = port.hashCode() * 31 + (lastCall?.hashCode() ?: 0)

    /**
     * lastCall takes part in equality, so a newer call time alone makes notifyIfChanged fire.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ServingState) return false
        if (port != other.port) return false
        if (lastCall != other.lastCall) return false
        return true
    }
}
