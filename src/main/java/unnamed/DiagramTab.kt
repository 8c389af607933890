/*
 * Tab kind holding a Diagram, which createTab picks when the unit is a diagram.
 */
package unnamed

import com.alravia.dbschema.schema.Diagram

data class DiagramTab(val diagram: Diagram) : EditorTabKind
