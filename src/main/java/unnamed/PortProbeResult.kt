package unnamed

import java.net.BindException

/** Why the server could not start on its port. */
sealed interface PortProbeResult {
    /** The port is already in use. */
    data object PortInUse : PortProbeResult

    companion object ErrorMessageMapper {
        /** A bind failure anywhere in the cause chain is a port in use; anything else keeps its message. */
        fun classify(ex: Throwable): PortProbeResult =
            if (generateSequence(ex) { it.cause }.any { it is BindException }) PortInUse
            else GenericError(ex.message ?: ex.toString())
    }
}
