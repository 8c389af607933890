package unnamed

import com.alravia.dbschema.schema.DataType

/**
 * A default value converter of a [ConversionDictionary]: a default of a column of [dataType] that is
 * [from] (or that the pattern [from] matches, with [isRegExp]) becomes the replacement of the target kind.
 */
class ColumnSource : FlaggedValue {
    override var isGenerated = false
    var dataType: DataType? = null
    var from: String? = null
    var isRegExp = false
    val replacements: MutableList<ValueReplacement> = ArrayList()

    fun replacementFor(dbms: String): ValueReplacement =
        replacements.firstOrNull { it.dbms == dbms } ?: ValueReplacement(dbms).also { replacements.add(it) }

    /** [value] converted for [dbms]; null when this converter does not apply to it. */
    fun convert(value: String, type: DataType?, dbms: String): String? {
        val pattern = from ?: return null
        if (dataType != null && !dataType!!.name.equals(type?.name, ignoreCase = true)) return null
        val to = replacements.firstOrNull { it.dbms == dbms }?.value ?: return null
        return if (isRegExp) Regex(pattern).takeIf { it.matches(value) }?.let { value.replace(it, to) }
        else to.takeIf { value.equals(pattern, ignoreCase = true) }
    }
}

/** What a default value or a unit's options become in [dbms]. */
class ValueReplacement(val dbms: String) {
    private var text: String? = null

    val value: String? get() = text

    fun setValue(value: String?) { text = value }
}
