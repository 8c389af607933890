/*
 * Probe result carrying an error text, printed with the label Other.
 */
package unnamed

internal data class GenericError(val error: String) : PortProbeResult {
    override fun toString(): String = "Other(error=$error)"
}
