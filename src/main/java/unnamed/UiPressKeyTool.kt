/*
 * Presses a key combination for the ui_press_key tool: the keys text becomes a KeyCodeCombination,
 * a target node is chosen and checked, and both go to paceSource.press. An addressed node is asked
 * for focus. Otherwise the key goes, with no focus request, to the innermost context menu over the
 * focused window, else that window's focus owner, else its scene root. The other two perform
 * overloads build a result from WindowsChanged alone or lay a SettleOutcome over an existing
 * result.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.action.settle.WindowsChanged
import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiPressKeyArguments
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiPressKeyResult
import javafx.geometry.Point2D
import javafx.scene.Node
import javafx.scene.control.ContextMenu
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyCodeCombination
import javafx.stage.PopupWindow
import javafx.stage.Stage
import javafx.stage.Window

class UiPressKeyTool(
  private val targetLocator: WindowService,
  private val stageSupplier: () -> CallWindowWatch,
  private val windowChecker: ModalBlockedChecker,
  private val addressResolver: AddressResolver,
  private val focusService: ActionabilityChecker,
  private val keyParser: KeyCombinationParser,
  private val resultBuilder: ActionRunner,
) : ActingAction<UiPressKeyArguments, UiPressKeyResult> {

  override val sessionFactory: () -> CallWindowWatch get() = this.stageSupplier

  override val paceSource: KeyCombinationParser get() = this.keyParser

  override val executor: ActionRunner get() = this.resultBuilder

  override val name: String = "ui_press_key"

  override val isDestructive: Boolean = true

  override val description: String =
    "Presses and releases a key or accelerator at target, or else at the open menu, or at the focus owner. Scene accelerators fire whatever the target, and ESCAPE closes a dialog whose cancel action is bound to it. For characters use ui_type_text. Answers the focus owner afterwards and the window changes. " +
        "Then waits up to 2000 ms for the app to go idle, and answers idle, the windows showing, and openedWindowTree for a window it opened; an alert's entry carries its message, up to 500 characters"

  /**
   * Parsing comes first, so bad keys fail before any target is resolved or focus moves. The focus
   * path is read after the press, so it shows any focus change the key caused.
   */
  override fun perform(arguments: UiPressKeyArguments, watch: CallWindowWatch): UiPressKeyResult {
    val combination = parseCombination(arguments.keys)
    val resolved = resolveTarget(arguments.target, combination)
    try {
      paceSource.press(resolved.node, combination)
    } catch (e: Exception) {
      throw e.toAppError()
    }

    val focus = focusOwnerPath(resolved.node)
    return UiPressKeyResult(focus, combination.getDisplayText(), watch.collectResult())
  }

  /**
   * Nothing is pressed here, so pressedAt stays null; the keys are parsed again only for their
   * display text.
   */
  override fun perform(arguments: UiPressKeyArguments, changed: WindowsChanged): UiPressKeyResult =
    UiPressKeyResult(pressedAt = null, keys = parseCombination(arguments.keys).getDisplayText(), windows = changed)

  override fun perform(result: UiPressKeyResult, outcome: SettleOutcome): UiPressKeyResult = result.copy(
    windows = outcome.windows,
    idle = outcome.idle,
    pending = outcome.pending,
    openedWindowTree = outcome.openedWindowTree,
  )

  /**
   * Parses the keys argument; a parse failure becomes a tool error that carries the
   * parser's reason where it gives one.
   */
  private fun parseCombination(text: String): KeyCodeCombination {
    // Whitespace-only text such as "  " is refused before the parser sees it.
    if (text.isBlank()) {
      throw toolError("the keys argument of tool \"$name\" must name a key or a combination, and this call gives none")
    }
    try {
      return KeyCombinationParser.parse(text)
    } catch (e: IllegalArgumentException) {
      // With a cause, the cause's message follows a sentence naming the keys; without one, the
      // exception's own message stands and ui_type_text is suggested.
      val parserError = e.cause
      if (parserError != null) {
        throw toolError("the keys \"${text}\" of tool \"$name\" is not a key combination: ${parserError.message}")
      }
      throw toolError("${e.message} Type it with ui_type_text instead.")
    }
  }

  /**
   * Whichever way the node is found, focusService.check runs on it, at Point2D.ZERO and requiring
   * a showing scene, before any requestFocus.
   */
  private fun resolveTarget(address: Address?, combination: KeyCodeCombination): KeyTarget =
    (address?.let {
      addressResolver.resolve(address = it, step = ChooserStep.ACT).let { resolved -> KeyTarget(resolved.node, resolved.label, requestFocus = true) }
    } ?: focusTarget(combination))
      .also { resolved ->
        focusService.check(resolved.node, Point2D.ZERO, showingStates)
        if (resolved.requestFocus) {
          resolved.node.requestFocus()
        }
      }

  private fun focusTarget(combination: KeyCodeCombination): KeyTarget {
    val window = focusedWindow()
    windowChecker.guard(window, ChooserStep.ACT)
    val scene = window.getScene() ?: throw toolError("the focused window has no scene, so tool \"$name\" has nothing to press keys at")

    // Keys other than ESCAPE go to a menu showing over the window; otherwise the key goes
    // to the focus owner, or to the root where nothing has focus.
    val node = (if (combination.code == KeyCode.ESCAPE) null else contextMenuNode(window)) ?: scene.getFocusOwner() ?: scene.getRoot()
    return KeyTarget(node, NodeIdentity(node).reference(), requestFocus = false)
  }

  private fun contextMenuNode(window: Window): Node? {
    // Only showing menus are kept, and each is matched by identity to the window at the root of
    // its owner chain.
    val menus = Window.getWindows().filterIsInstance<ContextMenu>()
      .filter { it.isShowing() && rootOwnerWindow(it) === window }
    // A submenu is owned by the menu it opened from, so the innermost menu is the last
    // one that no other of these menus owns.
    val candidate = menus.lastOrNull { popup -> menus.none { it.getOwnerWindow() === popup } }
      ?: return null
    // A menu without a skin has not finished opening.
    return candidate.getSkin()?.getNode()
      ?: throw toolError("a menu shows over the focused window, and its popup has no skin yet, so tool \"$name\" has nothing to press keys at in it; call it again once the menu has finished opening")
  }

  // Follows the owners up past every popup to the window the popup chain hangs off.
  private fun rootOwnerWindow(window: PopupWindow): Window? {
    // Stops at the first owner that is not a popup, or at null, which never matches the focused
    // window.
    var owner = window.getOwnerWindow()
    while (owner is PopupWindow) {
      owner = owner.getOwnerWindow()
    }
    return owner
  }

  private fun focusedWindow(): Window =
    try {
      targetLocator.findByIdOrFocused(null)
    } catch (e: DetailedException) {
      // Keeps the details and extends the message with what the caller can do instead.
      throw DetailedException("${e.message}; call ui_list_windows to find a window, or give target to name a control", e.details)
    }

  /**
   * Null when the node has no scene, its window is not showing, or nothing holds focus.
   */
  private fun focusOwnerPath(node: Node): String? = node.getScene()
    ?.takeIf { it.getWindow()?.isShowing() == true }
    ?.getFocusOwner()
    ?.let { NodeIdentity(it).reference() }

  companion object {
    private val showingStates = setOf(NodeCondition.IN_SHOWING_SCENE)
  }
}
