/*
 * Singleton (Any) -> Any function that returns its argument unchanged.
 */
package unnamed

internal object IdentityMapper5 : (Any) -> Any {
  public override fun invoke(p1: Any): Any = p1
}
