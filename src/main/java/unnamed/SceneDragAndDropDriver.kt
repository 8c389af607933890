package unnamed

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

import javafx.scene.Scene
import javafx.scene.input.Dragboard
import javafx.scene.input.TransferMode

/**
 * Starts JavaFX drags in-process, through JavaFX's scene drag-and-drop internals reached by reflection,
 * and hands each started drag back as a [DragSession] that moves and drops it one event at a time.
 *
 * @param accessProvider Resolves the reflective members the drags use, once, on first use.
 */
public class SceneDragAndDropDriver(
    private val accessProvider: () -> JavaFxInternals,
) {
    /**
     * Null until the first startDrag, which then fixes the outcome, failure included, for this
     * driver's lifetime.
     */
    private var cachedAccess: DragAccessOutcome? = null

    /**
     * Starts a drag in [scene] from what [block] sets up. When the internals could not be resolved, only
     * runs [block].
     *
     * @param scene The scene the dragged node is in.
     * @return The started drag, or null when none was started.
     */
    public fun startDrag(scene: Scene, mode: TransferMode, block: () -> Unit): DragSession? {
        // The cache and the scene's handler field are touched without locking, so every call must
        // stay on the FX thread.
        requireFxThread("SceneDragAndDropDriver.detect")
        // The provider runs at most once per successful resolution; a failed resolution is cached
        // too and never retried.
        return when (val outcome = cachedAccess ?: createAccess().also { cachedAccess = it }) {
            is ReflectiveAccessOutcome -> startReflective(scene, outcome.access, mode, block)
            is UnavailableAccessOutcome -> {
                // Without the internals the drag can only start through JavaFX itself, so its
                // "cannot start" failure is reworded to carry the resolution failure.
                runDragStart(outcome.failure, block)
                null
            }
        }
    }

    /**
     * Binds a new drag handler to the scene and starts the drag on it.
     *
     * When no drag starts, the finally releases the dragboard and binds the scene's previous handler again.
     */
    private fun startReflective(
        scene: Scene,
        internals: JavaFxInternals,
        mode: TransferMode,
        block: () -> Unit,
    ): DragSession? {
        // Kept so the scene gets its own handler back once the drag finishes or fails to start.
        val previousHandler = internals.sceneField.get(scene)
        val handler = internals.eventConstructor.newInstance(scene)
        // The new handler must be bound before the block runs, so the drag the block starts lands
        // on it.
        internals.sceneField.set(scene, handler)
        var session: DragSession? = null
        try {
            session = beginDrag(scene, handler, previousHandler, mode, internals, block)
        } finally {
            // A non-null session now owns the handler and restores the scene at finish; only a
            // drag that never started is undone here.
            if (session == null) {
                try {
                    endDrag(handler, internals)
                } finally {
                    // Inner finally: the previous handler is rebound even when releasing the
                    // dragboard throws.
                    internals.sceneField.set(scene, previousHandler)
                }
            }
        }
        return session
    }

    /**
     * Runs the caller's block against the new handler, then starts the drag from the dragboard it holds.
     *
     * @return The live drag, or null when the handler holds no dragboard or the dragboard check fails.
     */
    private fun beginDrag(
        scene: Scene,
        handler: Any,
        previousHandler: Any?,
        mode: TransferMode,
        internals: JavaFxInternals,
        block: () -> Unit,
    ): DragSession? {
        // Invoked before the block runs; the block sees the handler this call has prepared.
        invokeMethod(internals.screenMethod, handler)
        block()
        // Set after the block, so it overrides whatever the block's drag start left in that field.
        internals.inputField.set(handler, internals.inputOwner)
        // No dragboard means the block started no drag; the caller's finally then restores the
        // scene.
        val dragboard = internals.nodeField.get(handler) as Dragboard? ?: return null
        invokeMethod(internals.tkStageMethod, null)
        // Only an exact true continues; false or null both mean no drag.
        if (invokeMethod(internals.lookupMethod, dragboard) != true) return null
        invokeMethod(
            internals.tkMethod,
            clipboardPeerOf(dragboard, internals),
            internals.stageField.get(handler),
        )
        // From here the session owns the handler and the previous handler.
        return DragSession(this, scene, handler, dragboard, previousHandler, mode, internals)
    }

    /**
     * Releases the dragboard the handler holds, if it holds one.
     */
    internal fun endDrag(handler: Any, internals: JavaFxInternals) {
        // Nothing to release when no dragboard was ever set.
        val dragboard = internals.nodeField.get(handler) as Dragboard? ?: return
        invokeMethod(internals.tkStageMethod, null)
        invokeMethod(internals.tkWindowMethod, clipboardPeerOf(dragboard, internals))
    }

    /**
     * The dragboard's peer, which must be the toolkit's own clipboard.
     *
     * @return The peer.
     * @throws IllegalStateException When the peer is not that clipboard.
     */
    private fun clipboardPeerOf(dragboard: Dragboard, internals: JavaFxInternals): Any {
        val peer = internals.tkField.get(dragboard)
        // Any other peer, null included, fails loudly, since the toolkit methods are only invoked
        // on the toolkit's own clipboard.
        if (peer == null || !internals.tkClass.isInstance(peer)) {
            val description = peer?.javaClass?.let { ClassNames.nameOf(it) }
            throw IllegalStateException(
                "the dragboard's peer is $description, not the toolkit's own clipboard" +
                    " that the scene drag-and-drop driver drives"
            )
        }
        return peer
    }

    /**
     * Resolves the internals, or holds the failure to resolve them.
     */
    private fun createAccess(): DragAccessOutcome = try {
        // Only DragPuppetException becomes an unavailable outcome; anything else escapes and
        // leaves the cache empty for the next call.
        ReflectiveAccessOutcome(accessProvider())
    } catch (failure: DragPuppetException) {
        UnavailableAccessOutcome(failure)
    }

    /**
     * Runs [block] without the internals, turning JavaFX's failure to start the drag into one that carries
     * [failure].
     */
    private fun runDragStart(failure: DragPuppetException, block: () -> Unit) {
        try {
            block()
        } catch (start: IllegalStateException) {
            // Only this message prefix is rewrapped; any other IllegalStateException is rethrown
            // unchanged.
            if (start.message?.startsWith("Cannot start drag and drop") == true) {
                throw PlatformDragException(failure, start)
            }
            throw start
        }
    }

    /**
     * Invokes [method], rethrowing the target's own exception in place of the reflective wrapper.
     */
    internal fun invokeMethod(method: Method, target: Any?, vararg arguments: Any?) = try {
        method.invoke(target, *arguments)
    } catch (failure: InvocationTargetException) {
        // A null cause would lose the failure, so the wrapper itself is thrown then.
        throw failure.cause ?: failure
    }

    public companion object
}
