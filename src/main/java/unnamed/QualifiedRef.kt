/*
 * A possibly qualified name reference, with an optional alias, a resolved table and flags.
 */
package unnamed

import com.alravia.dbschema.diagram.model.AbstractTable

internal class QualifiedRef(val parts: List<String>, val quoted: Boolean) {
    var alias: String? = null
    var table: AbstractTable? = null
    var isSelected: Boolean = false
    var isResolved: Boolean = false

    val lastPart: String
        get() = parts.lastOrNull()?.unquote() ?: ""

    /**
     * When an alias is set, only the alias is compared and the last part is ignored.
     */
    fun matchesName(name: String): Boolean =
        alias?.equals(name, ignoreCase = true) ?: (parts.isNotEmpty() && lastPart.equals(name, ignoreCase = true))
}
