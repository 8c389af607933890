/*
 * Singleton that hands back whatever non-null object it receives.
 */
package unnamed

object NoOpMapper2: (Any) -> Any? {
    override fun invoke(input: Any): Any = input
}
