package unnamed

import com.alravia.dbschema.dbms.plugins.MongoDb

/**
 * Gathers what MongoProjection reads from the ticked attributes of a query on a collection and
 * renders it as one aggregate pipeline of the shell: the filters ($match), the aggregates ($group,
 * by the selected fields), the selected fields ($project; the unticked ones left out when none is
 * ticked) and the order ($sort).
 */
internal class ColumnCollector(private val projection: MongoProjection) {
    private val included = ArrayList<String>()
    private val excluded = ArrayList<String>()
    private val projections = ArrayList<String>()
    private val patterns = ArrayList<String>()
    private val names = ArrayList<String>()
    private val indexes = ArrayList<String>()

    fun included(): MutableList<String> = included
    fun excluded(): MutableList<String> = excluded
    fun projections(): MutableList<String> = projections
    fun patterns(): MutableList<String> = patterns
    fun names(): MutableList<String> = names
    fun indexes(): MutableList<String> = indexes

    fun toText(): String {
        val collection = projection.node.depict()?.getEntity()?.getName() ?: ""
        val stages = ArrayList<String>()
        when (names.size) {
            0 -> {}
            1 -> stages.add("{ \$match: ${names[0]} }")
            else -> stages.add("{ \$match: { \$and: [ ${names.joinToString(", ")} ] } }")
        }
        if (patterns.isNotEmpty()) {
            val key = if (projections.isEmpty()) "null" else projections.joinToString(", ", "{ ", " }")
            val aggregates = patterns.withIndex().joinToString(", ") { (i, p) -> "value${i + 1}: $p" }
            stages.add("{ \$group: { _id: $key, $aggregates } }")
        } else if (projections.isNotEmpty()) {
            stages.add(projections.joinToString(", ", "{ \$project: { ", " } }"))
        } else if (excluded.isNotEmpty()) {
            stages.add(excluded.joinToString(", ", "{ \$project: { ", " } }") { "$it: 0" })
        }
        if (indexes.isNotEmpty()) {
            stages.add(indexes.joinToString(", ", "{ \$sort: { ", " } }"))
        }
        return MongoDb.collectionAccessor("db", collection) + ".aggregate([" +
            stages.joinToString(",\n  ", "\n  ", "\n") + "])"
    }
}
