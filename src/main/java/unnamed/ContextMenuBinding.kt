/*
 * Holds a JavaFX ContextMenu and the ContextMenuTrigger it is bound to, both fixed at
 * construction.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.ui.ContextMenuTrigger
import javafx.scene.control.ContextMenu

internal class ContextMenuBinding(val menu: ContextMenu, val trigger: ContextMenuTrigger)
