/*
 * Value record of a table column's partitioning flag and clustering position.
 */
package unnamed

data class KeyColumn(
    val tableName: String,
    val columnName: String,
    val isPartitioning: Boolean,
    val clusteringPosition: Int,
)
