package unnamed

import com.alravia.dbschema.schema.Column

class ColumnSubstitution(private val target: Column?, private val replacement: Column?) {

    companion object {
        /**
         * Shared no-op instance: with neither target nor replacement every list is returned
         * unchanged.
         */
        val empty = ColumnSubstitution(null as Column?, null as Column?)
    }

    // Without a target the replacement is appended when it belongs to the given parent column;
    // otherwise the target is replaced, or removed when there is no replacement.
    fun substituteColumn(list: List<Column>, column: Column?): List<Column> {
        if (target == null) {
            return if (replacement != null && replacement.getParentColumn() === column) {
                list + replacement
            } else {
                list
            }
        }
        // Matching is by identity, so an equal but distinct column is not treated as the target.
        val index = list.indexOfFirst { it === target }
        // An absent target leaves the list as given; other branches return a new list, so the
        // input is never modified.
        if (index < 0) {
            return list
        }
        if (replacement == null) {
            val result = ArrayList<Column>()
            for ((i, element) in list.withIndex()) {
                if (i != index) {
                    result.add(element)
                }
            }
            return result
        }
        val updated = list.toMutableList()
        updated[index] = replacement
        return updated
    }
}
