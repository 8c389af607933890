/*
 * Function0 wrapper that clears the held AppSettings3 on every invoke.
 */
package unnamed

class ClearFunctionReference(
    private val `$receiver`: AppSettings3
) : Function0<Unit> {
    fun clearTarget() {
        `$receiver`.clear()
    }

    override operator fun invoke() {
        clearTarget()
    }
}
