package unnamed

import com.alravia.dbschema.ai.mcp.puppet.failure.Ambiguous
import com.alravia.dbschema.ai.mcp.puppet.failure.NotFound
import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenBounds
import com.alravia.dbschema.ai.mcp.puppet.screen.window.WindowInfo
import com.alravia.dbschema.ai.mcp.puppet.screen.window.WindowKind
import javafx.application.Platform
import javafx.scene.control.DialogPane
import javafx.stage.Modality
import javafx.stage.PopupWindow
import javafx.stage.Stage
import javafx.stage.Window

/**
 * Describes the showing JavaFX [Window]s as [WindowInfo]s, and resolves window addresses back to live windows.
 *
 * Every call reads the scene graph, so it must be made on the JavaFX application thread.
 */
class WindowService(
  private val windowSource: () -> Iterable<Window>,
) {

  /**
   * Every showing window, described as a [WindowInfo].
   */
  fun snapshotInfos(): List<WindowInfo> = showingWindows().map(::infoOf)

  /**
   * The windows from the source that are currently showing.
   */
  fun showingWindows(): List<Window> {
    // The thread check comes before the source is called, so even listing windows fails off the
    // JavaFX thread.
    requireFxThread()
    return windowSource().filter { it.isShowing }
  }

  /**
   * The id of [window]'s root node, else the one [DialogIdTracker] gives it; `null` when neither has one.
   */
  fun windowId(window: Window): String? {
    requireFxThread()
    // A root node's own id wins over the one DialogIdTracker assigns, so a dialog with an id set on its
    // root is addressed by that id.
    return window.scene?.root?.id ?: DialogIdTracker.getDialogId(window)
  }

  /**
   * [window] as a wire [WindowInfo].
   */
  fun infoOf(window: Window): WindowInfo {
    requireFxThread()
    // Only a Stage has a title; popups and other windows report an empty one.
    val stage = window as? Stage
    return WindowInfo(
      window = windowId(window),
      title = stage?.title.orEmpty(),
      modality = modalityOf(window).toWindowModality(),
      focused = window.isFocused,
      showing = window.isShowing,
      bounds = ScreenBounds(
        window.x.finiteOrZero(),
        window.y.finiteOrZero(),
        window.width.finiteOrZero(),
        window.height.finiteOrZero(),
      ),
      owner = (window as? PopupWindow)?.ownerNode?.id,
      kind = kindOf(window),
      message = window.scene?.root?.let(::extractDialogText),
    )
  }

  /**
   * The showing window addressed by [id]; a [DetailedException] when no window or more than one window carries it.
   */
  fun findById(id: String): Window {
    // All showing windows are kept so that a not-found failure can list the ids that do exist.
    val showing = showingWindows()
    val carrying = showing.filter { windowId(it) == id }
    if (carrying.isEmpty()) throw DetailedException("no window on screen has the id \"$id\"", JsonEncoder.encode(NotFound.serializer(), NotFound(what = id, nearest = showing.mapNotNull(::windowId))))
    // Ids are not unique across windows, so a duplicate is reported with each candidate's
    // description instead of picking one.
    if (carrying.size > 1) {
      throw DetailedException(
        "\"$id\" names more than one window on screen, and an address has no second way to say " +
          "which; close the one you did not mean: ui_close_window with no window closes the focused one",
        JsonEncoder.encode(Ambiguous.serializer(), Ambiguous(what = id, matches = carrying.map { describeInfo(infoOf(it)) })),
      )
    }
    // Exactly one window matched by this point, so single() cannot throw.
    return carrying.single()
  }

  /**
   * The window addressed by [id] when one is given, otherwise the focused window.
   */
  fun findByIdOrFocused(id: String?): Window {
    // A given id is never ignored: if it matches nothing, the call fails rather than falling back
    // to the focused window.
    if (id != null) return findById(id)
    val showing = showingWindows()
    // With several windows showing, the first focused one in source order is taken.
    return showing.firstOrNull { it.isFocused }
      ?: throw DetailedException("no window is focused, and no window id was given", JsonEncoder.encode(NotFound.serializer(), NotFound(what = "the focused window", nearest = showing.mapNotNull { windowId(it) })))
  }

  /**
   * [window]'s effective modality.
   */
  fun modalityOf(window: Window): Modality = ModalityUtils.effectiveModality(window)

  /** The window's title (or its kind when untitled), position and size. */
  fun describeInfo(info: WindowInfo): String {
    // Bounds are truncated toward zero, so a window at x=10.7 with width 300.9 reads "at 10,…
    // sized 300x…".
    val name = if (info.title.isEmpty()) "untitled ${info.kind.name.lowercase()}" else "\"${info.title}\""
    return "$name at ${info.bounds.x.toInt()},${info.bounds.y.toInt()} sized ${info.bounds.width.toInt()}x${info.bounds.height.toInt()}"
  }

  /** The window's id, else its quoted title, else its full description. */
  fun labelOf(info: WindowInfo): String =
    info.window ?: if (info.title.isNotEmpty()) "\"${info.title}\"" else describeInfo(info)

  /** An untitled window without an id is named by its kind and, when there is one, its owner node. */
  fun describeWindow(window: Window): String {
    val info = infoOf(window)
    // A window with an id or a title goes to labelOf; only nameless, untitled ones get the
    // owner-node wording.
    if (info.window == null && info.title.isEmpty()) {
      val untitled = "untitled ${info.kind.name.lowercase()}"
      return info.owner?.let { "$untitled over $it" } ?: untitled
    }
    return labelOf(info)
  }


  /**
   * Popup is tested first, so a popup whose root is a DialogPane still counts as POPUP.
   */
  private fun kindOf(window: Window): WindowKind = when {
    window is PopupWindow -> WindowKind.POPUP
    window.scene?.root is DialogPane -> WindowKind.DIALOG
    else -> WindowKind.STAGE
  }

  /** Non-finite geometry (NaN or infinity) is reported as zero. */
  private fun Double.finiteOrZero(): Double =
    if (isFinite()) this else 0.0

  private fun requireFxThread() {
    // Fails with IllegalStateException rather than reading the scene graph from another thread.
    check(Platform.isFxApplicationThread()) {
      "WindowService reads the scene graph, so it must be called on the JavaFX application thread"
    }
  }

}
