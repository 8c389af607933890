package unnamed

import com.alravia.dbschema.diagram.model.Entity
import com.alravia.dbschema.diagram.model.Group
import com.alravia.dbschema.diagram.model.TreeUnit

/** Describes the unit the callout is attached to by its kind and name, or null when it is attached to none. */
internal fun describe(callout: Callout2): String? =
    when (val unit: TreeUnit? = callout.target) {
        // No unit held means no label at all, rather than an empty string.
        null -> null
        is Group -> groupLabel(unit)
        is Shape3 -> shapeLabel(unit)
        is Entity -> "table ${unit.qualifiedName()}"
        else -> {
            // When the unit belongs to a table, the table's qualified name and a dot are placed
            // before its own name; otherwise there is no prefix.
            val prefix = TreeUnitHelper.findEntity(unit)?.let { "${it.qualifiedName()}." }.orEmpty()
            "${unit.symbolicName.lowercase()} $prefix${unit.name}"
        }
    }
