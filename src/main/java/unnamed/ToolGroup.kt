/*
 * Summarises the approval modes of one group of tools for a group row of a ToolModePanel.
 * modeProperty holds that summary, and the panel calls refresh after any member tool's mode
 * changes.
 */
package unnamed

import javafx.beans.property.ObjectProperty
import javafx.beans.property.SimpleObjectProperty

internal class ToolGroup(
    private val owner: ToolModePanel,
    val name: String,
    private val description: String,
    val tools: List<ToolDefinition>,
) : ModeSource() {
    val modeProperty: ObjectProperty<GroupState2?> = SimpleObjectProperty(computeSummary())

    // Allow is offered only when at least one tool of the group supports it.
    val allowedModes: List<ApprovalMode?> =
        if (tools.none { owner.hasAllowMode(it) }) listOf(ApprovalMode.Ask, ApprovalMode.Off)
        else ApprovalMode.entries

    override val label: String get() = description

    fun refresh() { modeProperty.value = computeSummary() }

    private fun computeSummary(): GroupState2 {
        val modes = tools.mapTo(HashSet()) { owner.getToolMode(it) }
        val commonMode = modes.singleOrNull()
        // Differing modes can still each equal what Allow resolves to for that tool's own risk
        // classes. This flag marks that case, and the panel then shows a tooltip.
        val isMixedByAllow = commonMode == null && tools.all { owner.getToolMode(it) == ApprovalMode.Allow.resolve(it.riskClasses) }
        return GroupState2(commonMode, isMixedByAllow)
    }
}
