/*
 * Function0 wrapper that selects all text of the held JavaFX TextField on every invoke.
 */
package unnamed

import javafx.scene.control.TextField

class SelectAllFunctionReference(
    private val `$receiver`: TextField
) : Function0<Unit> {
    fun selectAllTarget() {
        `$receiver`.selectAll()
    }

    override operator fun invoke() {
        selectAllTarget()
    }
}
