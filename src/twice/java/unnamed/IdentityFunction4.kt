/*
 * A shared function that returns its argument unchanged, reached through INSTANCE.
 */
package unnamed

internal class IdentityFunction4 : (Any) -> Any {
    override fun invoke(t: Any): Any {
        return t
    }

    companion object {
        @JvmField
        val INSTANCE = IdentityFunction4()
    }
}
