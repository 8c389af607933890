/*
 * Function that returns its argument unchanged, the same instance, never a copy.
 */
package unnamed

object IdentityFunction10 : (Any) -> Any {
  private fun identity(value: Any): Any = value
    override fun invoke(p1: Any): Any {
        return identity(p1)
    }
}
