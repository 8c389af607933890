/*
 * Fallback tab kind for any tree unit that createTab cannot match.
 */
package unnamed

import com.alravia.dbschema.diagram.model.TreeUnit

data class UnitEditor(val unit: TreeUnit) : EditorTabKind
