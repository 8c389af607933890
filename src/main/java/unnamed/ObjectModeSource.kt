/*
 * Mode source pairing a tool definition with its editable approval mode, labelled by the tool's
 * name.
 */
package unnamed

import javafx.beans.property.ObjectProperty

internal class ObjectModeSource(
    val source: ToolDefinition,
    val modeProperty: ObjectProperty<ApprovalMode?>
) : ModeSource() {
    override val label: String
        get() = source.name
}
