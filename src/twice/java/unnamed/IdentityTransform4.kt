/*
 * Singleton (Any) -> Any function that returns its argument unchanged.
 */
package unnamed

internal object IdentityTransform4 : (Any) -> Any {
  public override fun invoke(p1: Any): Any = p1
}
