package unnamed

import com.alravia.dbschema.ai.mcp.puppet.action.settle.WindowsChanged
import com.alravia.dbschema.ai.mcp.puppet.failure.Ambiguous
import com.alravia.dbschema.ai.mcp.puppet.failure.NotActionable
import com.alravia.dbschema.ai.mcp.puppet.failure.NotFound
import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.FiredThrough
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiInvokeActionArguments
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiInvokeActionResult
import javafx.event.ActionEvent
import javafx.geometry.Point2D
import javafx.scene.Node
import javafx.scene.control.ButtonBase
import javafx.scene.control.CheckMenuItem
import javafx.scene.control.ChoiceBox
import javafx.scene.control.ComboBoxBase
import javafx.scene.control.CustomMenuItem
import javafx.scene.control.Menu
import javafx.scene.control.MenuBar
import javafx.scene.control.MenuButton
import javafx.scene.control.MenuItem
import javafx.scene.control.RadioMenuItem
import javafx.scene.control.SeparatorMenuItem
import javafx.scene.control.SplitMenuButton
import javafx.scene.control.TextField
import javafx.scene.control.TitledPane
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyCodeCombination
import javafx.stage.Window

/**
 * `ui_invoke_action` fires the control an address or a menu path names, the way a user activates it:
 * through the on-screen cursor when the dispatcher works on camera, else by calling the control
 * directly.
 */
class UiInvokeActionTool(
    val context: WindowService,
    override val sessionFactory: () -> CallWindowWatch,
    private val verifier: ModalBlockedChecker,
    private val resolver: AddressResolver,
    private val treeSource: NodeAddressResolver,
    private val highlighter: ActionabilityChecker,
    override val paceSource: KeyCombinationParser,
    override val executor: ActionRunner,
) : ActingAction<UiInvokeActionArguments, UiInvokeActionResult> {

    override val name: String = "ui_invoke_action"

    override val description: String =
        "Fires the control an action id names, as a user would: clicks a button, split button, " +
            "hyperlink, check box, radio or toggle button, or a titled pane's title bar, toggling it; " +
            "fires a menu item, toggling a check or radio item and closing its open menus; selects a " +
            "tab; opens a menu button's popup, or a split button's through its part ARROW, whose " +
            "items ui_list_menus lists. fired says which. A disabled or hidden control is " +
            "NOT_ACTIONABLE. An action whose handler waits under a window it opened answers once the " +
            "window shows rather than when it closes, with windows.blockedOn set. Then waits up to " +
            "2000 ms for the app to go idle, and answers idle, the windows " +
            "showing, and openedWindowTree for a window it opened; an alert's entry carries its " +
            "message, up to 500 characters"

    override val isDestructive: Boolean = true

    override fun perform(arguments: UiInvokeActionArguments, scope: CallWindowWatch): UiInvokeActionResult {
        val fired = arguments.resolveFire()
        return UiInvokeActionResult(
            fired = fired.firedThrough,
            path = fired.label,
            windows = scope.collectResult(),
        )
    }

    override fun perform(
        arguments: UiInvokeActionArguments,
        changed: WindowsChanged,
    ): UiInvokeActionResult = UiInvokeActionResult(
        fired = null,
        path = null,
        windows = changed,
    )

    override fun perform(
        result: UiInvokeActionResult,
        outcome: SettleOutcome,
    ): UiInvokeActionResult = result.copy(
        windows = outcome.windows,
        idle = outcome.idle,
        pending = outcome.pending,
        openedWindowTree = outcome.openedWindowTree,
    )

    /**
     * Fires the control the target names, or else the menu item the path names; exactly one of the
     * two must be given.
     */
    private fun UiInvokeActionArguments.resolveFire(): FiredThroughEvent {
        val target = target
        val path = path
        if (target != null && path != null) {
            throw toolError(
                message = "tool \"ui_invoke_action\" fires one control, and this call names two: " +
                    "target and path; give target for a control with an id, and path alone for a " +
                    "menu item built by hand, which has none",
            )
        }
        if (target != null) return fireAddress(target)
        if (path != null) return invokeByPath(path)
        throw toolError(
            message = "tool \"ui_invoke_action\" needs the control to fire: give target as its id " +
                "path, or path as the menu labels of an item built by hand, which ui_list_menus " +
                "reports as the item's address",
        )
    }

    /**
     * Fires [target] according to the kind of anchor it resolves to, refusing the kinds that carry no
     * action.
     */
    private fun fireAddress(target: Address): FiredThroughEvent {
        val resolved = resolver.resolve(target, ChooserStep.ACT)
        return when (val anchor = resolved.anchor) {
            is MenuItemAnchor -> fireMenuItem(anchor.item, anchor.node, resolved.label)
            is ControlAnchor -> fireNode(target, resolved, anchor.node)
            is TabAnchor -> fireTab(target, resolved, anchor)
            is NodeAnchor ->
                fireThrough(
                    address = target,
                    addressed = resolved,
                    through = FiredThrough.MOUSE,
                )

            is SplitButtonAnchor ->
                fireSplitButton(
                    address = target,
                    addressed = resolved,
                    button = anchor.button,
                )

            is RecordAnchor ->
                throw toolError(
                    message = "the target of tool \"ui_invoke_action\" names a position in the text " +
                        "editor \"${resolved.label}\", which carries no action of its own; name the " +
                        "editor itself, as {\"id\": \"${resolved.label.replace("#", "").trim()}\"}, " +
                        "to act on it",
                )
            is TableColumnAnchor ->
                throw toolError(
                    message = "\"${resolved.label}\" names a table column, which carries no action: a " +
                        "column is sorted by, resized and reordered through its header, and each of " +
                        "those is a gesture on that header with ui_click",
                )
            else ->
                throw toolError(
                    message = "\"${resolved.label}\" names ${describeKind(anchor)}, which carries no " +
                        "action of its own; act on it with ui_click",
                )
        }
    }

    /**
     * Fires a control node: buttons and titled panes are pressed, a menu button opens its popup, and a
     * text field with an action commits; list-backed controls and anything else are refused.
     */
    private fun fireNode(
        address: Address,
        addressed: ClickTarget,
        node: Node,
    ): FiredThroughEvent =
        when {
            // SplitMenuButton is tested before MenuButton and ButtonBase because it is both;
            // addressed as a whole control it is clicked on its main part, and only the
            // SplitButtonAnchor path opens its arrow.
            node is SplitMenuButton -> fireThrough(address, addressed, FiredThrough.MOUSE)
            node is MenuButton -> fireMenuButton(address, addressed, node)
            // Every other ButtonBase, including hyperlinks, check boxes, radio and toggle buttons,
            // is fired by a click so its own state change runs as for a user.
            node is ButtonBase -> fireThrough(address, addressed, FiredThrough.MOUSE)
            node is TitledPane -> fireTitledPane(address, addressed, node)
            // Combo and choice boxes act on an item picked from their list, so firing the control
            // itself is refused.
            node is ComboBoxBase<*> || node is ChoiceBox<*> ->
                throw toolError(
                    message = "\"${addressed.label}\" names a ${node.simpleClassName()}, whose action " +
                        "runs when an item of its list is picked rather than when the control itself " +
                        "is fired; open the list with ui_click and pick from there",
                )
            // A text field is fired only when it has an onAction handler; without one ENTER would
            // commit nothing.
            node is TextField && node.onAction != null -> fireTextField(addressed, node)
            else ->
                throw toolError(
                    message = "\"${addressed.label}\" names a ${node.simpleClassName()}, which carries " +
                        "no action to fire; click it with ui_click, or type into it, whichever the " +
                        "control takes",
                )
        }

    /**
     * Opens the popup of a menu button, pressing it on camera unless it is already showing.
     */
    private fun fireMenuButton(
        address: Address,
        addressed: ClickTarget,
        node: MenuButton,
    ): FiredThroughEvent {
        highlighter.check(node, ClickTarget.centerOf(addressed.bounds), ActionabilityChecker.nonEditableChecks)
        // Emptiness is checked before opening, since a popup with no items never shows and a click
        // would appear to do nothing.
        requireNonEmpty(what = node, items = node.items, label = addressed.label)
        // On camera a closed menu button is clicked through the cursor; an already showing popup,
        // or any popup off camera, is opened by show(), which leaves a showing popup as it is.
        if (paceSource.hasSession() && !node.isShowing) return fireThrough(address, addressed, FiredThrough.SHOW)
        runGuarded { node.show() }
        return FiredThroughEvent(FiredThrough.SHOW, addressed.label)
    }

    /**
     * Commits a text field: an ENTER press on camera, else an [ActionEvent] fired on it.
     */
    private fun fireTextField(
        addressed: ClickTarget,
        field: TextField,
    ): FiredThroughEvent {
        highlighter.check(field, ClickTarget.centerOf(addressed.bounds), ActionabilityChecker.nonEditableChecks)
        if (paceSource.hasSession()) {
            runGuarded { paceSource.press(field, KeyCodeCombination(KeyCode.ENTER)) }
        } else {
            runGuarded { field.fireEvent(ActionEvent()) }
        }
        return FiredThroughEvent(FiredThrough.FIRE, addressed.label)
    }

    /**
     * Fires the control by clicking it: the address is resolved afresh after the first check, and the
     * click lands on the node found at its point.
     */
    private fun fireThrough(
        address: Address,
        addressed: ClickTarget,
        through: FiredThrough,
    ): FiredThroughEvent {
        highlighter.check(addressed.node, ClickTarget.centerOf(addressed.bounds), ActionabilityChecker.basicChecks)
        // The address is resolved again after the first presence check because the control may
        // have moved or been rebuilt while the highlight played; the click then uses the settled
        // point, not the first one.
        val settled = resolver.resolve(address, ChooserStep.ACT)
        settled.requireTabHeader()
        val point = settled.center
        // Stability is left out of this check, unlike the full set used by pressNode, because the
        // settled resolve has just been done and the click follows straight after it.
        highlighter.check(settled.node, point, CHECKS_BUT_STABLE)
        // The click goes to the node found at the point, which may be a child drawn over the
        // addressed control rather than the control itself.
        val node = settled.findNodeAt(point, highlighter)
        runGuarded { paceSource.click(node, point) }
        return FiredThroughEvent(through, settled.label)
    }

    /**
     * Opens a split button's popup through its arrow, pressing it on camera unless it is already
     * showing.
     */
    private fun fireSplitButton(
        address: Address,
        addressed: ClickTarget,
        button: SplitMenuButton,
    ): FiredThroughEvent {
        highlighter.check(addressed.node, addressed.center, ActionabilityChecker.nonEditableChecks)
        requireNonEmpty(what = button, items = button.items, label = addressed.label)
        if (paceSource.hasSession() && !button.isShowing) return fireThrough(address, addressed, FiredThrough.SHOW)
        runGuarded { button.show() }
        return FiredThroughEvent(FiredThrough.SHOW, addressed.label)
    }

    /**
     * Toggles a collapsible titled pane by clicking its title bar.
     */
    private fun fireTitledPane(
        address: Address,
        addressed: ClickTarget,
        button: TitledPane,
    ): FiredThroughEvent {
        if (!button.isCollapsible) {
            throw toolError(
                message = "\"${addressed.label}\" names a titled pane that is not collapsible, so a " +
                    "click on its title bar toggles nothing; there is nothing here to fire",
            )
        }
        (button.scene?.window)?.takeIf { it.isFocused } ?: throw toolError(
            message = "the window of the titled pane \"${addressed.label}\" is not focused, and a " +
                "titled pane toggles on a click only while it can take the focus, which it can only in " +
                "the focused window",
        )
        return fireThrough(address, addressed, FiredThrough.MOUSE)
    }

    /**
     * Refuses a tab header its pane has built none for.
     */
    private fun ClickTarget.requireTabHeader() {
        val anchor = anchor
        if (anchor is TabAnchor && anchor.content == null) {
            throw toolError(
                message = "\"${label}\" names a tab, and its pane has built no header for it, so there " +
                    "is nothing on screen to click",
            )
        }
    }

    /**
     * Fires [item]: on camera by walking its popups down to it, else directly, opening a top-level
     * menu or firing the item and closing the menus it was on.
     */
    private fun fireMenuItem(
        item: MenuItem,
        owner: Node?,
        label: String,
    ): FiredThroughEvent {
        if (item is SeparatorMenuItem) {
            throw toolError(
                message = "the menu item at \"$label\" is a separator, the line a menu draws between " +
                    "its groups, and there is no action behind it",
            )
        }
        checkMenuItemState(item, owner, label)
        if (item is Menu) requireNonEmpty(what = item, items = item.items, label = label)
        // On camera the walk opens each popup for real, so the direct branches below are skipped
        // entirely and a Menu is reached by hovering rather than show().
        if (paceSource.hasSession()) return planItemChain(item, owner, label)
        // Off camera only a top-level menu of a bar is opened with show(); a nested submenu has no
        // direct way to open, so requireTopLevelMenu refuses it.
        if (item is Menu) {
            requireTopLevelMenu(item, owner, label)
            runGuarded { item.show() }
            return FiredThroughEvent(FiredThrough.SHOW, label)
        }
        // Selection is toggled before fire() so the item's action handler sees the new state, and
        // popups close only after the handler has run.
        runGuarded {
            toggleSelection(item)
            item.fire()
            item.closeItemPopups()
        }
        return FiredThroughEvent(FiredThrough.FIRE, label)
    }

    /**
     * Refuses to open a menu that is not a top-level menu of a menu bar.
     */
    private fun requireTopLevelMenu(
        item: Menu,
        owner: Node?,
        label: String,
    ) {
        if (item.parentMenu != null || owner !is MenuBar) {
            throw toolError(
                message = "the menu at \"$label\" hangs inside another menu, which opens it only on " +
                    "a hover or a key: open the menu that holds it, then reach it with " +
                    "ui_press_key (DOWN to it, RIGHT to open it), or invoke the item you want " +
                    "inside it, which fires without opening any menu",
            )
        }
    }

    /**
     * Closes the showing menus above the fired item and the popup holding the topmost one, unless the
     * item is a custom item that keeps its popup open on a click.
     */
    private fun MenuItem.closeItemPopups() {
        // A custom item with hideOnClick off keeps its popup open after a click, so nothing above
        // it is closed here either.
        if (this is CustomMenuItem && !isHideOnClick) return
        // Climbs from the fired item through each parent menu, hiding every showing one; at the
        // top, with no parent menu left, the popup that holds the topmost menu is hidden and the
        // walk stops.
        var at: MenuItem = this
        while (true) {
            val menu = at.parentMenu
            if (menu == null) {
                val owningPopup = at.parentPopup
                if (owningPopup != null && owningPopup.isShowing) owningPopup.hide()
                return
            }
            if (menu.isShowing) menu.hide()
            at = menu
        }
    }

    /**
     * Walks on camera from the menu bar or menu button down to [item], opening each popup on the way,
     * as one route.
     */
    private fun planItemChain(
        item: MenuItem,
        owner: Node?,
        label: String,
    ): FiredThroughEvent {
        // From the top menu down to the item.
        val ancestors =
            generateSequence(item) { it.parentMenu }.toList()
                .asReversed()
        // The snapshot splits the walk into the opening presses and the items still to hover or
        // click, plus the open-popup state only the first walked step waits on.
        val snapshot = planSteps(item, owner, ancestors, label)
        val steps =
            snapshot.items +
                assemblePopupSpecs(snapshot, owner, ancestors)
        // An empty route means nothing needs pressing, as with a showing menu button and no item
        // chain left, and no input is dispatched.
        if (steps.isNotEmpty()) runGuarded { paceSource.followRoute(PopupRoute(steps)) }
        val through = if (item is Menu) FiredThrough.SHOW else FiredThrough.FIRE
        return FiredThroughEvent(through, label)
    }

    /**
     * The presses that open the first popup, the items still to walk, and what the first walked step
     * waits for.
     */
    private fun planSteps(
        item: MenuItem,
        owner: Node?,
        ancestors: List<MenuItem>,
        label: String,
    ): PopupSnapshot =
        when (owner) {
            is MenuBar -> planFromMenuBar(item, owner, ancestors, label)
            is MenuButton -> planFromMenuButton(owner, ancestors)
            else -> PopupSnapshot(items = emptyList(), steps = ancestors, state = null)
        }

    /**
     * An item reached through a menu bar: its top menu is pressed open, then the cursor passes into
     * that menu's popup.
     */
    private fun planFromMenuBar(
        item: MenuItem,
        owner: MenuBar,
        ancestors: List<MenuItem>,
        label: String,
    ): PopupSnapshot {
        val topMenu =
            ancestors.first() as? Menu ?: error(
                "the item at \"$label\" hangs off a menu bar, whose menus are menus, and its top is " +
                    "a ${ancestors.first().simpleClassName()}",
            )
        val opening = mutableListOf<TravelSpec>()
        // A top menu that is already showing needs neither the press nor the glide in, so the walk
        // starts at its first child.
        if (!topMenu.isShowing) {
            opening += TravelSpec(topMenu.describeItem(), { owner.pressMenuBar(topMenu) }, TravelKind.CLICK, true)
            // When the item is the top menu itself, pressing it is the whole walk; otherwise
            // ancestors[1] is the first entry inside its popup, toward which the cursor glides.
            if (item !== topMenu) {
                val beforeFired = ancestors[1]
                opening +=
                    TravelSpec(
                        "the way into the popup of ${topMenu.describeItem()}",
                        { glideIntoPopup(owner, topMenu, beforeFired, ancestors) },
                        TravelKind.PASS,
                        waitsFor = PopupSpec(topMenu.describeItem(), topMenu::isShowing),
                    )
            }
        }
        // The top menu is dropped from the steps because the opening phases already handle it; the
        // glide phase carries its own wait, so state stays null.
        return PopupSnapshot(items = opening, steps = ancestors.drop(1), state = null)
    }

    /**
     * An item reached through a menu button: the button is pressed unless its popup already shows.
     */
    private fun planFromMenuButton(
        owner: MenuButton,
        ancestors: List<MenuItem>,
    ): PopupSnapshot {
        // A showing popup means the walk starts inside it directly, so no press and no wait are
        // planned.
        if (owner.isShowing) return PopupSnapshot(items = emptyList(), steps = ancestors, state = null)
        val press = TravelSpec(owner.describeNode(), { pressMenuButton(owner) }, TravelKind.CLICK, true)
        return PopupSnapshot(
            items = listOf(press),
            steps = ancestors,
            state = PopupSpec(owner.describeNode(), owner::isShowing),
        )
    }

    /**
     * The phases for the items still to walk: each menu on the way is hovered and entered, the last
     * item is pressed. Only the first phase waits for the popup the opening press shows.
     */
    private fun assemblePopupSpecs(
        snapshot: PopupSnapshot,
        owner: Node?,
        ancestors: List<MenuItem>,
    ): List<TravelSpec> {
        val steps = snapshot.steps
        val phases = mutableListOf<TravelSpec>()
        // Only the first step waits for the popup the opening press shows; every later step
        // already waits through the PASS phase before it, so until is cleared after one use.
        var until = snapshot.state
        steps.forEachIndexed { level, step ->
            if (level < steps.lastIndex) {
                phases += step.pressSubmenuArrow(steps[level + 1], owner, ancestors, until)
            } else {
                phases += step.pressItemChain(owner, ancestors, until)
            }
            until = null
        }
        return phases
    }

    /**
     * Hovers a submenu's item, then passes into the submenu toward [into].
     */
    private fun MenuItem.pressSubmenuArrow(
        into: MenuItem,
        owner: Node?,
        ancestors: List<MenuItem>,
        until: PopupSpec?,
    ): List<TravelSpec> =
        listOf(
            TravelSpec(describeItem(), { pressMenuItem(owner, ancestors) }, TravelKind.HOVER, true, until),
            TravelSpec(
                "the submenu of ${describeItem()}",
                { pressSubmenu(this, into, owner, ancestors) },
                TravelKind.PASS,
                waitsFor = PopupSpec(describeItem(), (this as Menu)::isShowing),
            ),
        )

    /**
     * The last step of a walk: a menu is hovered open, any other item is clicked.
     */
    private fun MenuItem.pressItemChain(
        owner: Node?,
        ancestors: List<MenuItem>,
        until: PopupSpec?,
    ): TravelSpec {
        val kind = if (this is Menu) TravelKind.HOVER else TravelKind.CLICK
        return TravelSpec(describeItem(), { pressMenuItem(owner, ancestors) }, kind, true, until)
    }

    /**
     * The press on the menu bar's button for [menu]; the bar opens menus only in a focused window.
     */
    private fun MenuBar.pressMenuBar(menu: Menu): PointedNode {
        val button =
            MenuNodeLocator.findMenuButton(this, menu) ?: throw toolError(
                message = "${describeNode()} shows no button for ${menu.describeItem()}, so there is " +
                    "nothing on screen to press",
            )
        // A menu bar opens its menus only in the focused window, so a press elsewhere would open
        // nothing on camera.
        if ((button.scene?.window)?.isFocused != true) {
            throw toolError(
                message = "the window of ${describeNode()} is not focused, and a menu bar opens its " +
                    "menus only in the focused window, so a press on ${menu.describeItem()} would " +
                    "open nothing on camera",
            )
        }
        return pressNode(button)
    }

    /**
     * The glide from the menu bar into [menu]'s popup toward [item].
     */
    private fun glideIntoPopup(
        bar: MenuBar,
        menu: Menu,
        item: MenuItem,
        ancestors: List<MenuItem>,
    ): PointedNode {
        val node = item.planSteps2Node(bar, ancestors, context.showingWindows())
        return MenuGlidePlanner.planGlide(bar, menu, item, node) { named -> (named as MenuItem).describeItem() }
    }

    /**
     * A press on [button]; a split button is pressed on its arrow.
     */
    private fun pressMenuButton(button: MenuButton): PointedNode {
        // A plain menu button opens on a press anywhere on it, while a split button opens its
        // popup only from its arrow.
        if (button !is SplitMenuButton) return pressNode(button)
        val target =
            with(MenuNodeLocator) { button.findArrowButton() } ?: throw toolError(
                message =
                    "${button.describeNode()} has no arrow on screen yet, so there is nothing to press " +
                        "to open its popup",
            )
        return pressNode(target)
    }

    /**
     * A press at the center of [node], after all the checks.
     */
    private fun pressNode(node: Node): PointedNode {
        val point = ClickTarget.centerOf(ClickTarget.screenBoundsOf(node))
        highlighter.check(node, point, ActionabilityChecker.nonEditableChecks)
        return PointedNode(node, point)
    }

    /**
     * A press on the node showing this item.
     */
    private fun MenuItem.pressMenuItem(
        owner: Node?,
        ancestors: List<MenuItem>,
    ): PointedNode = pressNode(planSteps2Node(owner, ancestors, context.showingWindows()))

    /**
     * The node showing this item in the showing windows.
     */
    private fun MenuItem.planSteps2Node(
        owner: Node?,
        ancestors: List<MenuItem>,
        windows: List<Window>,
    ): Node =
        MenuNodeLocator.findMenuItemNode(this, windows, ancestors.ancestorsCarryingPopups(this))
            ?: throw describeMissingItem(owner)

    /**
     * Keeps the ancestors from the top down to the item itself, the menus whose popups must hold
     * its node; an item not in the list gives index -1 and so an empty list.
     */
    private fun List<MenuItem>.ancestorsCarryingPopups(item: MenuItem): List<MenuItem> {
        val level = indexOfFirst { it === item }
        return take(level + 1)
    }

    /**
     * The point that enters [into]'s submenu: its horizontal center at the height of [menu]'s node,
     * kept inside the submenu's window.
     */
    private fun pressSubmenu(
        menu: MenuItem,
        into: MenuItem,
        owner: Node?,
        ancestors: List<MenuItem>,
    ): PointedNode {
        val windows = context.showingWindows()
        val menuNode = menu.planSteps2Node(owner, ancestors, windows)
        val intoNode = into.planSteps2Node(owner, ancestors, windows)
        val window = intoNode.scene?.window ?: throw into.describeMissingItem(owner)
        // The entry point uses the height of the menu's own row and the submenu's horizontal
        // center, so the cursor crosses straight over into the submenu; the y is kept one pixel
        // inside the submenu window, for example a window at y 100 and height 200 allows 101 to
        // 299.
        val y = ClickTarget.centerOf(ClickTarget.screenBoundsOf(menuNode)).y
            .coerceIn(window.y + 1.0, window.y + window.height - 1.0)
        return PointedNode(intoNode, Point2D(ClickTarget.centerOf(ClickTarget.screenBoundsOf(intoNode)).x, y))
    }

    /**
     * The failure for an item whose popup did not open on screen.
     */
    private fun MenuItem.describeMissingItem(owner: Node?): ToolException {
        val parent = parentMenu
        val popupDescription =
            if (parent != null) {
                // The missing popup is the parent menu when there is one; a top-level item has
                // none to name.
                parent.describeItem()
            } else {
                "the popup holding it"
            }
        val barHint =
            if (owner is MenuBar) {
                "; a menu bar opens its menus only while its window is focused"
            } else {
                ""
            }
        return toolError(
            message = "${describeItem()} is on no popup on screen: $popupDescription did not open on " +
                "camera, so the cursor cannot reach the item$barHint",
        )
    }

    private fun MenuItem.describeItem(): String {
        val kind = if (this is Menu) "the menu" else "the menu item"
        val name = text ?: id ?: simpleClassName()
        return "$kind \"$name\""
    }

    /**
     * Toggles a check item, and selects a radio item; a radio item outside a group toggles.
     */
    private fun toggleSelection(item: MenuItem) {
        if (item is CheckMenuItem) {
            item.isSelected = !item.isSelected
        } else if (item is RadioMenuItem) {
            // A radio item in a group is only ever selected, as a click on the selected one of a
            // group leaves it selected; outside a group it flips like a check item.
            item.isSelected = if (item.toggleGroup != null) true else !item.isSelected
        }
    }

    /**
     * Selects a tab, by clicking its header on camera or through its pane's selection model.
     */
    private fun fireTab(
        address: Address,
        addressed: ClickTarget,
        anchor: TabAnchor,
    ): FiredThroughEvent {
        if (anchor.tab.isDisable) {
            throw notActionableError(
                state = NodeCondition.ENABLED,
                target = addressed.label,
                reason = "the tab is disabled (disable = true), and a disabled tab cannot be selected",
            )
        }
        highlighter.check(addressed.node, ClickTarget.centerOf(addressed.bounds), ActionabilityChecker.nonEditableChecks)
        if (paceSource.hasSession()) return fireThrough(address, addressed, FiredThrough.SELECT)
        runGuarded { anchor.tabPane.selectionModel.select(anchor.tab) }
        return FiredThroughEvent(FiredThrough.SELECT, addressed.label)
    }

    /**
     * The visible and enabled checks for the item, its menus, and the menu bar or menu button it is
     * reached through.
     */
    private fun checkMenuItemState(
        item: MenuItem,
        owner: Node?,
        label: String,
    ) {
        // The chain runs from the item up to its top menu; every entry must be visible and enabled
        // for a user to reach the item.
        val navigation = generateSequence(item) { it.parentMenu }.toList()
        // Only a menu bar or menu button owner is checked, as these are the nodes the item is
        // reached through on screen.
        val through = owner?.takeIf { it is MenuBar || it is MenuButton }
        requireVisible(item, navigation, through, label)
        requireEnabled(item, navigation, through, label)
    }

    /**
     * Refuses a hidden menu item, a hidden menu it sits under, or a hidden node it is reached through.
     */
    private fun requireVisible(
        item: MenuItem,
        navigation: List<MenuItem>,
        bar: Node?,
        label: String,
    ) {
        val hiddenItem = navigation.firstOrNull { menu -> !menu.isVisible }
        if (hiddenItem != null) {
            throw notActionableError(
                state = NodeCondition.VISIBLE,
                target = label,
                reason = "${hiddenItem.describeRelativeTo(item)} is hidden (visible = false)",
            )
        }
        // The owner and each of its parents up to the root are walked, so a hidden container hides
        // the item too.
        val hiddenButton = bar?.descendantsOf()?.firstOrNull { !it.isVisible }
        if (hiddenButton != null) {
            throw notActionableError(
                state = NodeCondition.VISIBLE,
                target = label,
                reason = "${hiddenButton.describeNode()} is hidden (visible = false), and the item is " +
                    "reached through it",
            )
        }
    }

    /**
     * Refuses a disabled menu item, a disabled menu it sits under, or a disabled node it is reached
     * through.
     */
    private fun requireEnabled(
        item: MenuItem,
        items: List<MenuItem>,
        owner: Node?,
        label: String,
    ) {
        val disabledItem = items.firstOrNull { it.isDisable }
        if (disabledItem != null) {
            throw notActionableError(
                state = NodeCondition.ENABLED,
                target = label,
                reason = "${disabledItem.describeRelativeTo(item)} is disabled (disable = true), and firing " +
                    "a disabled menu item is what a user cannot do",
            )
        }
        // isDisabled reflects a disabled parent as well; the walk names the nearest node whose own
        // disable flag is set, falling back to the owner.
        if (owner != null && owner.isDisabled) {
            val disabled = owner.descendantsOf().firstOrNull { it.isDisable } ?: owner
            throw notActionableError(
                state = NodeCondition.ENABLED,
                target = label,
                reason = "${disabled.describeNode()} is disabled (disable = true), and the item is " +
                    "reached through it",
            )
        }
    }

    /**
     * Refuses a popup holder with no items.
     */
    private fun requireNonEmpty(
        what: Any,
        items: List<*>,
        label: String,
    ) {
        if (items.isEmpty()) {
            throw toolError(
                message = "\"$label\" names a ${what.simpleClassName()} holding no items, and a popup " +
                    "with nothing in it never opens; there is nothing here to fire",
            )
        }
    }

    /**
     * Fires the menu item a path of labels names.
     */
    private fun invokeByPath(path: List<String>): FiredThroughEvent {
        val rendered = path.describeList()
        if (path.isEmpty()) {
            throw toolError(
                message = "the path of tool \"ui_invoke_action\" names no menu item: give the labels " +
                    "from the menu bar or the menu button down to the item, as ui_list_menus reports " +
                    "them in the item's address",
            )
        }
        val items = MenuItemCollector.collectMenuItems(context.showingWindows())
        // Labels must match the whole path exactly, so a shorter or longer path finds nothing.
        val candidates = items.filter { it.path == path }
        // A single showing candidate wins over the ones that are not showing.
        val shown = candidates.filter { candidate -> isShowing(candidate.item) }
        // One showing candidate wins over hidden duplicates; with several showing, or none
        // showing, every candidate is kept so an ambiguity or a hidden match is still reported.
        val found = if (shown.size == 1) shown else candidates
        if (found.isEmpty()) {
            val message = "no menu on screen holds an item at $rendered"
            val failure = NotFound(what = rendered, nearest = path.addressLabelsNearby(items))
            throw ToolException(message, JsonEncoder.encode(NotFound.serializer(), failure))
        }
        if (found.size > 1) throw ambiguousError(rendered, found)
        val single = found.single()
        // Access is checked against the candidate's window before anything is fired in it.
        verifier.guard(single.origin.window, ChooserStep.ACT)
        return fireMenuItem(single.item, single.origin.node, single.labelWithId())
    }

    /**
     * The failure for a path several menu items answer to, naming the id paths of those that have one.
     */
    private fun ambiguousError(
        rendered: String,
        found: List<MenuItemPath>,
    ): ToolException {
        val tree = treeSource.menuPathResolver()
        val addressed = mutableListOf<String>()
        val carriesNoId = mutableListOf<MenuItemPath>()
        for (candidate in found) {
            // Candidates without an id path cannot be named by address, so they are listed apart
            // with no path to offer.
            val idPath = tree.pathOfItem(candidate.item, candidate.origin.node)
            if (idPath == null) {
                carriesNoId += candidate
                continue
            }
            addressed += idPath
        }
        val addressable =
            if (addressed.isEmpty()) {
                ""
            } else {
                " Fire the one you mean by its id path, as ui_list_menus reports it: " +
                    addressed.joinToString { "\"$it\"" } + "."
            }
        val withoutId =
            if (carriesNoId.isEmpty()) {
                ""
            } else {
                " No address names alone ${carriesNoId.joinToString(" or ") { it.describeForList() }}, so " +
                    "ui_list_menus reports none for it."
            }
        val message = "$rendered names more than one menu item on screen.$addressable$withoutId"
        val failure = Ambiguous(what = rendered, matches = found.map { it.describeForList() })
        return ToolException(message, JsonEncoder.encode(Ambiguous.serializer(), failure))
    }

    /**
     * The paths of up to 20 items sharing the longest prefix with this path and at most one level
     * deeper.
     */
    private fun List<String>.addressLabelsNearby(items: List<MenuItemPath>): List<String> {
        if (items.isEmpty()) return emptyList()
        // The nearby suggestions share the longest prefix found with the path; for path A > B > C
        // and items A > B > D and A > X, the prefix length is 2 and only A > B > D is kept.
        val deepest = items.maxOf { commonPrefixLength(it.path, this) }
        return items.asSequence()
            .filter { commonPrefixLength(it.path, this) == deepest && it.path.size <= size + 1 }
            .map { it.path.describeList() }
            .distinct()
            .take(20)
            .toList()
    }

    private fun commonPrefixLength(path: List<String>, other: List<String>): Int {
        var length = 0
        while (matchesAt(length, path, other)) length++
        return length
    }

    private fun matchesAt(index: Int, path: List<String>, other: List<String>): Boolean =
        index < path.size && index < other.size && path[index] == other[index]

    private fun MenuItemPath.labelWithId(): String {
        val where = labelOf()
        val id = item.id
        // Trimmed so an item with no label prefix reads "#id" without a leading space.
        return if (id == null) where else "$where #$id".trim()
    }

    private fun MenuItemPath.describeForList(): String {
        // An empty id path falls back to the class of the origin node, or of its window when there
        // is no node.
        val where = labelOf().ifEmpty { (origin.node ?: origin.window).simpleClassName() }
        val addressed = item.id?.let { ", id \"$it\"" } ?: ", built by hand and carrying no id"
        return "${path.describeList()} in $where$addressed"
    }

    private fun MenuItemPath.labelOf(): String = origin.node?.let { NodeSource2(it).idPath() } ?: ""

    private fun runGuarded(block: () -> Unit) {
        try {
            block()
        } catch (error: Exception) {
            // Any failure raised by the UI call is turned into the app's own error form rather
            // than escaping raw.
            throw error.toAppError()
        }
    }

    private fun notActionableError(
        state: NodeCondition,
        target: String,
        reason: String,
    ): ToolException {
        val message = "\"$target\" fails the ${state.name} check: $reason"
        val failure = NotActionable(check = state.name, path = target, detail = reason)
        return ToolException(message, JsonEncoder.encode(NotActionable.serializer(), failure))
    }

    private fun MenuItem.describeRelativeTo(item: MenuItem): String =
        if (this === item) "it" else "the menu \"${text ?: id ?: simpleClassName()}\" holding it"

    private fun Node.describeNode(): String {
        val name = NodeSource2(this).idPath()
        if (name.isEmpty()) return "the ${simpleClassName()} with no id"
        return "the ${simpleClassName()} $name"
    }

    private fun describeKind(anchor: ChooserCommand): String =
        when (anchor) {
            is ControlAnchor -> "a node"
            is MenuItemAnchor -> "a menu item"
            is TabAnchor -> "a tab"
            is TableColumnAnchor -> "a table column"
            is CellAnchor -> "a cell of a view"
            is RecordAnchor -> "a position in a text editor"
            is WebViewAnchor -> "an element of a web view's document"
            is NodeAnchor -> "the tab header of a docked pane"
            is SplitButtonAnchor -> "the arrow of a split button"
            is ModelAnchor ->
                "the ${anchor.target.element.name.lowercase()} \"${anchor.target.name}\" of a diagram"
        }

    /** The node and its parents, up to the root. */
    private fun Node.descendantsOf(): Sequence<Node> = generateSequence(this) { it.parent }

    /** The name of the nearest class in the hierarchy that has a simple name. */
    private fun Any.simpleClassName(): String {
        var type: Class<*>? = javaClass
        while (type != null) {
            // Anonymous and local classes have an empty simple name, so the first superclass that
            // has one is used.
            if (type.simpleName.isNotEmpty()) return ClassNames.nameOf(type)
            type = type.superclass
        }
        return ClassNames.nameOf(javaClass)
    }

    private fun List<String>.describeList(): String = joinToString(" > ") { "\"$it\"" }

    companion object {
        /**
         * The full check set less STABLE, for the check made right after a fresh resolve.
         */
        private val CHECKS_BUT_STABLE: Set<NodeCondition> = ActionabilityChecker.nonEditableChecks - NodeCondition.STABLE
    }
}
