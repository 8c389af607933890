/*
 * Sealed probe outcome with two permitted types and a shared error-message mapper constant.
 */
package unnamed;

public sealed interface PortProbeResult permits GenericError, PortInUse {
    ErrorMessageMapper mapper = ErrorMessageMapper.INSTANCE;
}
