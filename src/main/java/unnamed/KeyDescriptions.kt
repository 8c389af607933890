package unnamed

import com.alravia.dbschema.diagram.model.Relation.VirtualType
import com.alravia.dbschema.schema.Column
import com.alravia.dbschema.schema.Constraint
import com.alravia.dbschema.schema.ForeignKey
import com.alravia.dbschema.schema.Index
import com.alravia.dbschema.schema.IndexType
import com.alravia.dbschema.schema.Table

/**
 * Plain-text descriptions of indexes, constraints and foreign keys.
 */

/**
 * One line that names an index and its columns, such as "primary key pk_orders over id".
 */
internal fun describeIndex(index: Index): String =
    "${describeIndexType(index.type)} ${index.name} over ${index.columns.joinColumnNames()}"

/**
 * One line that names a constraint and its text.
 */
internal fun describeConstraint(constraint: Constraint): String =
    "constraint ${constraint.name}: ${constraint.text.orEmpty()}"

/**
 * One line that names a foreign key and the two ends it connects, such as
 * "foreign key fk_order_customer (customer_id) to shop.customer (id)".
 */
internal fun describeForeignKey(key: ForeignKey): String {
    // The target is named by its schema with catalog, then the table, as in "shop.customer".
    val target = key.targetEntity
    return "foreign key ${key.name} (${key.sourceAttributes.joinColumnNames()}) to " +
            "${target.schema.nameWithCatalog}.${target.name} (${key.targetAttributes.joinColumnNames()})"
}

/**
 * The columns of the deleted indexes that are functional columns and that no remaining index
 * covers.
 */
internal fun findOrphanedColumns(table: Table, deletedIndexes: List<Index>): List<Column> =
    deletedIndexes.flatMap { it.columns }.distinct().filter { column ->
        column.isFunctionalColumn && table.indexes.none { other ->
            other !in deletedIndexes && column in other.columns
        }
    }

/**
 * The non-virtual foreign keys into the table whose target columns are those of a unique key
 * being deleted, when no remaining unique key over the same columns is left for them.
 */
internal fun findDependentForeignKeys(table: Table, index: Index, deletedIndexes: List<Index>): List<ForeignKey> {
    // Only unique keys can be the target of a foreign key here, and tables that are super tables
    // or inherit by key are never reported.
    if (!index.type.isUnique || table.isSuperTableOrInheritByKey) {
        return emptyList()
    }
    val indexColumns = index.columns

    return table.incomingRelations.filterIsInstance<ForeignKey>().filter {
        // A foreign key is reported only when no surviving unique key over the same columns can
        // take its place. Indexes in the deleted list do not count as surviving, even if they are
        // unique.
        !it.isVirtual && !TreeUnitFilter.isExcluded(it.entity) && ColumnSetMatcher.matches(it.targetAttributes, indexColumns) && table.indexes.none { other ->
            other !in deletedIndexes && other.type.isUnique && ColumnSetMatcher.matches(other.columns, indexColumns)
        }
    }
}

/** The plain-text warning that names the foreign keys left behind when a key is deleted. */
internal fun describeDependentKeys(index: Index, dependents: List<ForeignKey>): String =
    "The foreign keys ${dependents.joinToString { describeForeignKeyLink(it) }} refer to the columns of " +
            "key ${index.name}. They stay, and the database will refuse them without a primary or unique key " +
            "over those columns."

/** One foreign key as it is named in the warning. */
private fun describeForeignKeyLink(key: ForeignKey): String = key.describeForeignKey()

/**
 * Every type other than the four named ones falls back to its lowercased enum name followed by
 * "index".
 */
private fun describeIndexType(type: IndexType): String = when (type) {
    IndexType.PRIMARY_KEY -> "primary key"
    IndexType.UNIQUE_KEY -> "unique key"
    IndexType.UNIQUE_INDEX -> "unique index"
    IndexType.NORMAL -> "index"
    else -> "${type.name.lowercase()} index"
}

/**
 * A null column prints as "?", so a key with an unresolved column still yields a readable line.
 */
private fun List<Column?>.joinColumnNames(): String = joinToString { it?.name ?: "?" }

/**
 * Whether the key is a virtual link from a table to its super table.
 */
internal fun isSuperTableLink(key: ForeignKey): Boolean = key.virtualType == VirtualType.SuperTable
