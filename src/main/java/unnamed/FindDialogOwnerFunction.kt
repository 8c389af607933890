/*
 * Function object that returns the Scene from findConnectionDialogOwner, for parameters typed ()
 * -> Scene.
 */
package unnamed

import javafx.scene.Scene

internal object FindDialogOwnerFunction : () -> Scene {

    fun findDialogOwner(): Scene {
        return findConnectionDialogOwner()
    }


    override operator fun invoke(): Scene {
        return this.findDialogOwner()
    }

}
