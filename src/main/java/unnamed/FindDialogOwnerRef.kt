/*
 * Does the same Scene lookup as FindDialogOwnerFunction, written as one expression.
 */
package unnamed

import javafx.scene.Scene

internal object FindDialogOwnerRef : () -> Scene {
    override fun invoke(): Scene = findConnectionDialogOwner()
}
