package com.alravia.dbschema.schema

/**
 * The options a data type takes after its name in a column definition, such as UNSIGNED or
 * ZEROFILL; in a types file they stand as one comma-separated text.
 */
class TypeOptions(val values: List<String>) {

    fun isEmpty(): Boolean = values.isEmpty()

    /** The options as the types file writes them: "UNSIGNED,ZEROFILL". */
    fun toText(): String = values.joinToString(",")

    override fun toString(): String = toText()

    companion object {
        @JvmField
        val NONE = TypeOptions(emptyList())

        /** The options of a types file's text; blank entries are left out. */
        @JvmStatic
        fun parse(text: String?): TypeOptions =
            text?.split(',')?.map { it.trim() }?.filter { it.isNotEmpty() }?.takeIf { it.isNotEmpty() }?.let { TypeOptions(it) } ?: NONE
    }
}
