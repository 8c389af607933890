/*
 * Applies function to the argument, then maps the result to ConfirmationDetails through
 * resolver.map.
 */
package unnamed

class ToolResultFunction(private val resolver: Mapper<Any>, private val function: (Any) -> Any) :
    (Any) -> ConfirmationDetails {
    override fun invoke(p1: Any): ConfirmationDetails {
        val intermediate = function(p1)
        return resolver.map(intermediate)
    }
}
