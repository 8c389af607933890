package unnamed

/**
 * The aggregate a visual query applies to a column; the constant's name is what the project file
 * stores. A `?` in a template stands for the column.
 */
enum class AggregateType(private val sqlTemplate: String, private val mongoTemplate: String) {
    sum("SUM(?)", "{ \$sum: ? }"),
    avg("AVG(?)", "{ \$avg: ? }"),
    min("MIN(?)", "{ \$min: ? }"),
    max("MAX(?)", "{ \$max: ? }"),
    count("COUNT(?)", "{ \$sum: 1 }");

    /** The column's label in the diagram, for example `count(?)`. */
    fun displayTemplate(): String = "$name(?)"

    /** The expression for the database kind: a group accumulator for the Mongo family, else SQL. */
    fun expressionFor(dbmsId: String): String? =
        if (DbmsCatalog2.isMongoFamily(dbmsId)) mongoTemplate else sqlTemplate
}
