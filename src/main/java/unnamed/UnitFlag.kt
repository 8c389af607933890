/*
 * Pairs a tree unit with whether it is selected.
 */
package unnamed

import com.alravia.dbschema.diagram.model.TreeUnit

class UnitFlag(val unit: TreeUnit, val isSelected: Boolean)
