package unnamed

import com.alravia.dbschema.diagram.model.Entity
import com.alravia.dbschema.diagram.model.Group
import com.alravia.dbschema.diagram.model.TreeUnit

/** Describes the held unit by its kind and name, or null when it holds none. */
internal fun TreeUnitRef.describe(): String? =
    when (val unit: TreeUnit? = this.unit) {
        // No unit held means no label at all, rather than an empty string.
        null -> null
        is Group -> DepictLabels.groupLabel(unit)
        is Shape -> DepictLabels.shapeLabel(unit)
        is Entity -> "table ${unit.qualifiedName()}"
        else -> {
            // When the unit belongs to a table, the table's qualified name and a dot are placed
            // before its own name; otherwise there is no prefix.
            val prefix = unit.findEntity()?.let { "${it.qualifiedName()}." }.orEmpty()
            "${unit.symbolicName.lowercase()} $prefix${unit.name}"
        }
    }
