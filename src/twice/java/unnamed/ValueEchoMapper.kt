/*
 * Echoes its non-null input back; the object keeps no state between calls.
 */
package unnamed

object ValueEchoMapper: (Any) -> Any? {
    override fun invoke(input: Any): Any = input
}
