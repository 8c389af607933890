package unnamed

import javafx.application.Platform
import javafx.beans.property.ReadOnlyBooleanProperty
import javafx.beans.property.ReadOnlyBooleanWrapper
import javafx.beans.value.ChangeListener
import javafx.collections.ListChangeListener
import javafx.css.PseudoClass
import javafx.scene.Node
import javafx.scene.Parent
import javafx.scene.Scene
import javafx.scene.layout.Pane
import javafx.scene.layout.Region
import javafx.stage.Window

/**
 * Marks the windows of an instance: a `puppet-marked` pseudo-class on every scene root and, on
 * pane roots that are not popups, a `puppet-frame` region drawn over the root's other children.
 *
 * Windows and scenes are followed, so windows opened later and roots replaced later are marked
 * too. Changing the driven state runs on the JavaFX application thread only.
 */
object DrivenInstanceMarks {
    /** Root property that holds the frame region. */
    private const val FRAME_KEY = "dbs.driven-instance-marks.frame"

    /** Window and scene property set once their listeners are installed. */
    private const val FOLLOWED_KEY = "dbs.driven-instance-marks.followed"

    /** Pseudo-class set on marked roots. */
    private val markClass = PseudoClass.getPseudoClass("puppet-marked")

    /**
     * Written by setEnabled from any thread and read on the FX thread, so it is volatile.
     */
    @Volatile
    private var markEnabled = false

    @Volatile
    private var driven = false

    /** Observable driven state. */
    private val markedProperty = ReadOnlyBooleanWrapper(false)

    /** Whether the window followers were already installed. */
    private var followersInstalled = false

    /** Enables or disables the marks for this process. */
    fun setEnabled(value: Boolean) {
        markEnabled = value
    }

    /** Whether roots carry the mark: the marks are enabled and the instance is not driven. */
    fun isMarking(): Boolean = markEnabled && !driven

    /** Whether the instance is currently driven. */
    fun isDriven(): Boolean = driven

    /** Read-only view of the driven state. */
    fun markedProperty(): ReadOnlyBooleanProperty = markedProperty.readOnlyProperty

    /**
     * Follows every open window and every window opened later. Only the first call installs the
     * followers.
     */
    fun installOnWindows() {
        requireFxThread()
        // A second call returns early so the windows-list listener is never added twice.
        if (followersInstalled) return
        followersInstalled = true
        // Open windows are followed first, then the listener catches windows opened later.
        Window.getWindows().forEach(::followWindow)
        Window.getWindows().addListener(
            ListChangeListener<Window> { change ->
                onWindowsChanged(change)
            },
        )
    }

    /** Sets the instance as driven and refreshes the marks of every open window. */
    fun markDriven() {
        requireFxThread()
        driven = true
        markedProperty.set(true)
        refreshAll()
    }

    /** Sets the instance as not driven and refreshes the marks of every open window. */
    fun unmarkDriven() {
        requireFxThread()
        driven = false
        markedProperty.set(false)
        refreshAll()
    }

    /** Whether [node] is the frame of its parent. */
    fun isMarkedNode(node: Node): Boolean = node.parent?.let { parent ->
        parent.hasProperties() && parent.properties[FRAME_KEY] === node
    } ?: false

    /** Fails unless called on the JavaFX application thread. */
    private fun requireFxThread() {
        check(Platform.isFxApplicationThread()) {
            "the marks of a driven instance are hidden or shown on the JavaFX application thread " +
                "only, because doing so restyles the roots and rewrites the titles of the open windows"
        }
    }

    /** Updates the mark of every open window's root, then refreshes the workspace. */
    private fun refreshAll() {
        Window.getWindows().forEach { window ->
            window.scene?.root?.let(::updateRootMark)
        }
        // Run after the roots are restyled, so the workspace sees the new driven state.
        Workspace.refresh()
    }

    /** Follows the window's scene changes once and applies the marks to its current scene. */
    private fun followWindow(window: Window) {
        // putIfAbsent returns null only the first time, so a window gets one scene listener
        // however often it is followed.
        if (window.properties.putIfAbsent(FOLLOWED_KEY, true) == null) {
            window.sceneProperty().addListener(
                ChangeListener { _, _, newScene ->
                    onSceneChanged(newScene)
                },
            )
        }
        // Runs even on repeat calls so the current scene is marked anyway; followScene guards its
        // own listener.
        window.scene?.let(::followScene)
    }

    /** Follows the scene's root changes once and applies the marks to its current root. */
    private fun followScene(scene: Scene) {
        if (scene.properties.putIfAbsent(FOLLOWED_KEY, true) == null) {
            scene.rootProperty().addListener(
                ChangeListener { _, oldRoot, newRoot ->
                    onRootChanged(oldRoot, newRoot)
                },
            )
        }
        scene.root?.let(::applyToRoot)
    }

    /**
     * Updates the root's mark and, when the marks are enabled and the root is a pane that is not
     * a popup, adds its frame.
     */
    private fun applyToRoot(root: Parent) {
        updateRootMark(root)
        // The frame is added only while marks are enabled; the pseudo-class is updated either way.
        if (root is Pane && markEnabled && !root.styleClass.contains("popup")) {
            val properties = root.properties
            // One frame per root, kept in the root's properties and reused when the root is marked
            // again.
            val frame = properties.getOrPut(FRAME_KEY) { createFrame(root) } as Region
            // Re-adds a frame that was reused but had been removed from the pane.
            if (frame.parent !== root) {
                root.children.add(frame)
            }
        }
    }

    /** Clears the mark and removes the frame from a root that left its scene. */
    private fun removeFromRoot(root: Parent) {
        root.pseudoClassStateChanged(markClass, false)
        if (root is Pane) {
            // The frame stays in the properties, so it comes back when this root is reused.
            val oldFrame = root.properties[FRAME_KEY] as Region?
            if (oldFrame != null) {
                root.children.remove(oldFrame)
            }
        }
    }

    /** Sets the root's pseudo-class from [isMarking]. */
    private fun updateRootMark(root: Parent) {
        root.pseudoClassStateChanged(markClass, isMarking())
    }

    /**
     * Creates the frame region for [pane]: it follows the pane's layout bounds and is put back
     * when it has been removed from the pane's children.
     */
    private fun createFrame(pane: Pane): Region {
        val frame = Region()
        frame.styleClass.add("puppet-frame")
        // Not laid out by the pane.
        frame.isManaged = false
        // Lets mouse events through to the content below.
        frame.isMouseTransparent = true
        // Drawn above the pane's other children.
        frame.viewOrder = Double.NEGATIVE_INFINITY
        // Sized at once because a frame that is not managed is never sized by the pane's layout.
        frame.resizeRelocate(0.0, 0.0, pane.width, pane.height)
        pane.layoutBoundsProperty().addListener(
            ChangeListener { _, _, bounds ->
                frame.resizeRelocate(0.0, 0.0, bounds.width, bounds.height)
            },
        )
        pane.children.addListener(
            ListChangeListener { _ ->
                if (frame.parent == null) Platform.runLater { attachFrameIfMissing(frame, pane) }
            },
        )
        return frame
    }

    /** Whether [root] is still the root of a followed scene. */
    private fun isFollowedRoot(root: Parent): Boolean {
        val scene = root.scene ?: return false
        return scene.root === root && scene.properties.containsKey(FOLLOWED_KEY)
    }

    /** Follows the windows added to the list of open windows. */
    private fun onWindowsChanged(change: ListChangeListener.Change<out Window>) {
        while (change.next()) {
            change.addedSubList.forEach { followWindow(it) }
        }
    }

    /** Follows a window's new scene. */
    private fun onSceneChanged(newScene: Scene?) {
        if (newScene != null) {
            followScene(newScene)
        }
    }

    /** Moves the marks from a scene's old root to its new one. */
    private fun onRootChanged(oldRoot: Parent?, newRoot: Parent?) {
        if (oldRoot != null) {
            removeFromRoot(oldRoot)
        }
        if (newRoot != null) {
            applyToRoot(newRoot)
        }
    }

    private fun attachFrameIfMissing(frame: Region, pane: Pane) {
        // A pane that is no longer a followed scene's root does not get its frame back.
        if (frame.parent == null && isFollowedRoot(pane)) {
            pane.children.add(frame)
        }
    }
}
