/*
 * Returns every value unchanged, for use wherever an argument transform is required.
 */
package unnamed

object IdentityFunction24 : (Any) -> Any {
  override fun invoke(value: Any): Any = value
}
