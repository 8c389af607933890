package unnamed

/** A unit options converter of a [ConversionDictionary]: options text [from] becomes the replacement of the target kind. */
class UnitOptionsConverter {
    var isGenerated = false
    var from: String? = null
    val replacements: MutableList<ValueReplacement> = ArrayList()

    fun replacementFor(dbms: String): ValueReplacement =
        replacements.firstOrNull { it.dbms == dbms } ?: ValueReplacement(dbms).also { replacements.add(it) }

    /** [options] converted for [dbms]; null when this converter does not apply to them. */
    fun convert(options: String, dbms: String): String? =
        if (options.trim().equals(from?.trim(), ignoreCase = true)) replacements.firstOrNull { it.dbms == dbms }?.value else null
}
