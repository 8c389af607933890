package unnamed

import javafx.application.Platform
import javafx.scene.Node
import javafx.scene.Scene

/**
 * The scene a [node] is in.
 *
 * @param target A phrase naming what is to be done to the node, for the failure's message.
 * @throws IllegalStateException When the node is in no scene.
 */
public fun requireScene(node: Node, target: String): Scene =
    node.scene ?: throw IllegalStateException(
        "cannot $target ${describeNode(node)}: it is in no scene, so nothing would dispatch the events"
    )

/**
 * Requires the caller to run on the JavaFX application thread.
 *
 * @param action Names the call, for the failure's message.
 * @throws IllegalStateException When called on another thread.
 */
public fun requireFxThread(action: String) {
    // The driver's cached state and the scene's handler are unsynchronized, so off-thread calls
    // must fail fast.
    check(Platform.isFxApplicationThread()) {
        "$action must run on the JavaFX application thread"
    }
}

/**
 * Names a node for a message: its class, and its id when it has a non-blank one.
 */
public fun describeNode(node: Node): String {
    val id = node.id
    val name = ClassNames.nameOf(node.javaClass)
    // A blank id is left out, giving "the Button" rather than "the Button #".
    return if (id != null && id.isNotBlank()) "the $name #$id" else "the $name"
}
