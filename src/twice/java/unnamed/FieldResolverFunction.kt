/*
 * Callable that resolves a field name or placeholder through the chart's resolveField.
 */
package unnamed

internal class FieldResolverFunction(private val node: BiChart) : (String) -> String? {
    fun resolve(s: String): String? = node.resolveField(s)

    override fun invoke(p1: String): String? = resolve(p1)
}
