/*
 * Identity function on non-null values: invoke hands back exactly what it receives.
 */
package unnamed

object IdentityFunction22 : (Any) -> Any {
  private fun identity(value: Any): Any = value
    override fun invoke(p1: Any): Any {
        return identity(p1)
    }
}
