package unnamed

import com.alravia.dbschema.data.model.data.ObjectId
import com.alravia.dbschema.diagram.model.Attribute

/** The column filter operators, by the kind of value the column holds. */
object FilterPatterns {

    private val nullOperators = listOf(
        FilterOperator("is null", ":c is null", "{ :c: null }"),
        FilterOperator("is not null", ":c is not null", "{ :c: { \$ne: null } }"),
    )

    // Contains comes before starts with and ends with: their texts would also read it.
    private val textOperators = listOf(
        FilterOperator("equals", ":c = '?'", "{ :c: '?' }"),
        FilterOperator("not equal", ":c <> '?'", "{ :c: { \$ne: '?' } }"),
        FilterOperator("contains", ":c like '%?%'", "{ :c: /?/ }"),
        FilterOperator("starts with", ":c like '?%'", "{ :c: /^?/ }"),
        FilterOperator("ends with", ":c like '%?'", "{ :c: /?\$/ }"),
    ) + nullOperators

    private val numberOperators = listOf(
        FilterOperator("=", ":c = ?", "{ :c: ? }"),
        FilterOperator("<>", ":c <> ?", "{ :c: { \$ne: ? } }"),
        FilterOperator(">", ":c > ?", "{ :c: { \$gt: ? } }"),
        FilterOperator("<", ":c < ?", "{ :c: { \$lt: ? } }"),
        FilterOperator("between", ":c between ? and ?", "{ :c: { \$gte: ?, \$lte: ? } }"),
    ) + nullOperators

    private val objectIdOperators = listOf(
        FilterOperator("equals", ":c = ObjectId('?')", "{ :c: ObjectId('?') }"),
    ) + nullOperators

    /** The operators for values of [type]: numbers, Mongo object ids, or else text. */
    fun operatorsFor(type: Class<*>): List<FilterOperator> = when {
        Number::class.java.isAssignableFrom(type) -> numberOperators
        ObjectId::class.java.isAssignableFrom(type) -> objectIdOperators
        else -> textOperators
    }

    /** The operator whose text [filter] is, among those for the attribute's values; null for none. */
    fun find(attribute: Attribute, filter: String): FilterOperator? {
        val type = when {
            attribute.dataType.isNumeric -> Number::class.java
            attribute.dataType.isMongoDbObjectId -> ObjectId::class.java
            else -> String::class.java
        }
        return operatorsFor(type).firstOrNull { it.matches(filter) }
    }
}
