/*
 * Returns its argument unchanged, as a shared identity function for non-null values.
 */
package unnamed

public object IdentityMapper6 : (Any) -> Any {
  public override fun invoke(value: Any): Any = value
}
