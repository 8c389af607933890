/*
 * Holds the checks used when building a foreign key: whether the referenced columns lack a unique
 * index, and whether two paired columns differ in type.
 */
package com.alravia.dbschema.schema

import com.alravia.dbschema.diagram.model.AbstractTable

object ForeignKeyValidator {

    fun referencedColumnsCarryNoKey(table: AbstractTable?, columns: List<Column?>): Boolean {
        // A null table, an empty list or any null column returns false, so no problem is reported.
        if (table == null || columns.isEmpty() || columns.contains(null)) {
            return false
        }
        val index = table.getIndexFittingColumns(columns)
        // Returns true when no index fits the columns, or when the fitting index is not unique.
        return index == null || !index.isUnique
    }

    fun mismatchOf(first: Column, second: Column): String? {
        // The checks run in the order unsigned, value type, then length and scale, and only the
        // first difference is reported; null means the columns match.
        if (first.isUnsigned != second.isUnsigned) {
            return first.name + " and " + second.name + " differ in the unsigned option."
        }
        if (first.dataType.valueType != second.dataType.valueType) {
            return first.name + " and " + second.name + " have different data types."
        }
        if (first.length != second.length || first.decimal != second.decimal) {
            return first.name + " is " + first.typeString + " and " + second.name + " is " + second.typeString + "; a foreign key needs the same length and scale on both sides."
        }
        return null
    }
}
