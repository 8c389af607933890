/*
 * Serves the ui_list_menus tool. It picks the window named in the arguments, or the focused one,
 * then gathers that window's menu sources through MenuSourceCollector, using the resolver's menu
 * paths and the injected item filter. It returns those sources either copied whole or narrowed by
 * a label predicate built from the regex or text argument.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiListMenusArguments
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiListMenusResult
import java.util.regex.PatternSyntaxException

public class UiListMenusTool(
    private val windows: WindowService, private val context: NodeAddressResolver,
    private val itemFilter: (List<UnaddressedControl>) -> Unit,
) : AiToolHandler<UiListMenusArguments, UiListMenusResult> {
    public override val name: String = "ui_list_menus"

    public override val description: String =
            "Lists a window's menu bars, menu buttons and showing context menus, with each item's address: the arguments to copy into ui_invoke_action to fire it; an item that no address names alone has none. text or regex answers only the matching items, flat under their source, each with its labelPath. An item leaves out enabled and visible when true, separator and lazy when false, and children when empty; a source leaves out lazy when false"

    public override fun process(arguments: UiListMenusArguments): UiListMenusResult {
        // A malformed regex throws here, before any window lookup, so the call fails without
        // reading the UI.
        val pattern = arguments.regex?.let { compileRegex(it) }
        val needle = arguments.text
        val target = windows.findByIdOrFocused(arguments.window)
        val sources = MenuSourceCollector.collectMenuSources(target, windows, context.menuPathResolver(), itemFilter)
        // Regex wins: with both regex and text set, text is ignored; with neither, every source is
        // copied unfiltered.
        val menus = when {
            pattern != null -> MenuSourceCollector.filterEnabledMenuSources(sources) {
                pattern.matchesRegex(it)
            }
            needle != null -> MenuSourceCollector.filterEnabledMenuSources(sources) {
                // This is a case-insensitive substring test, so text "sav" matches a label "Save
                // As".
                it.containsIgnoreCase(needle)
            }
            else -> MenuSourceCollector.copyMenuSources(sources)
        }
        return UiListMenusResult(menus)
    }

    private fun compileRegex(raw: String): Regex {
        return try {
            Regex(raw)
        } catch (invalidRegex: PatternSyntaxException) {
            // Rethrows the syntax error as a tool error that names both the offending pattern and
            // the tool.
            throw newToolError(
                    "the regex \"$raw\" of tool \"ui_list_menus\" is not valid: ${invalidRegex.message}")
        }
    }

    /**
     * The search is unanchored, so "File" matches "Open File" and "^Open" matches it too.
     */
    private fun Regex.matchesRegex(label: String): Boolean = containsMatchIn(label)

    private fun String.containsIgnoreCase(needle: String): Boolean =
            contains(needle, ignoreCase = true)
}
