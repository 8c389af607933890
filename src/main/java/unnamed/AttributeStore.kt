package unnamed

import com.alravia.dbschema.diagram.model.Attribute

/**
 * Holds the filter and sort order of the attributes of a browsed table; the filter rows of a
 * column send their values here.
 */
interface AttributeStore {
    /** Sets the filter of [attribute] to [s] (null removes it); answers the value kept. */
    fun applyAttributeValue(attribute: Attribute, s: String?): String?

    /** [s] as a literal of the table's database, so a typed value can stand in a filter. */
    fun escapeString2(s: String?): String

    fun setAttributeSorted(attribute: Attribute, ascending: Boolean)

    fun getSortOrder(attribute: Attribute): Int

    fun clearSortOrder(attribute: Attribute)
}
