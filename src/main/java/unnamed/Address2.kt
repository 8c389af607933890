/*
 * A host and port pair that is itself a ToolOutcome of its own type.
 */
package unnamed

internal data class Address(val host: String, val port: Int) : ToolOutcome<Address>
