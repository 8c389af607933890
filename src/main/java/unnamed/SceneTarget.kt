package unnamed

import javafx.stage.Window

/** Where a scene graph read starts: the window, its root node and the state read from that node. */
internal class SceneTarget(val window: Window, val root: javafx.scene.Node, val state: String?)
