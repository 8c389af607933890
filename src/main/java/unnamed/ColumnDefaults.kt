package unnamed

import com.alravia.dbschema.schema.Column
import com.alravia.dbschema.schema.DataType

/**
 * A data type converter of a [ConversionDictionary]: columns of [fromType] whose length and decimals
 * lie in the converter's ranges take, in another database kind, the type of that kind's replacement.
 */
class ColumnDefaults : FlaggedValue {
    override var isGenerated = false
    var fromType: DataType? = null
    var minLength = DEFAULT_MIN
    var maxLength = DEFAULT_MAX
    var minDecimal = DEFAULT_MIN
    var maxDecimal = DEFAULT_MAX
    var typeOptions: String? = null
    val replacements: MutableList<TypeReplacement> = ArrayList()

    /** The replacement in [dbms], made empty when there is none yet. */
    fun replacementFor(dbms: String): TypeReplacement =
        replacements.firstOrNull { it.dbms == dbms } ?: TypeReplacement(dbms).also { replacements.add(it) }

    /** Whether [column] is of this converter's type, with a length and decimals in its ranges. */
    fun matches(column: Column): Boolean =
        fromType?.name.equals(column.dataType?.name, ignoreCase = true) &&
            column.length in minLength..maxLength && column.decimal in minDecimal..maxDecimal

    companion object {
        const val DEFAULT_MIN = Int.MIN_VALUE
        const val DEFAULT_MAX = Int.MAX_VALUE

        /** A replacement length or decimals that keeps the column's own. */
        @JvmField
        val UNSET: Int = DataType.unsetSize()

        val minSize: Int get() = DEFAULT_MIN
        val maxSize: Int get() = DEFAULT_MAX
        val originalSize: Int get() = UNSET
    }
}

/** What a data type becomes in [dbms]: a type, and a length, decimals and options where they are set. */
class TypeReplacement(val dbms: String) {
    private var type: DataType? = null
    private var lengthValue = ColumnDefaults.UNSET
    private var decimalValue = ColumnDefaults.UNSET
    private var options: String? = null

    val dataType: DataType? get() = type
    val length: Int get() = lengthValue
    val decimal: Int get() = decimalValue
    val typeOptions: String? get() = options

    fun setDataType(dataType: DataType?) { type = dataType }
    fun setLength(length: Int) { lengthValue = length }
    fun setDecimal(decimal: Int) { decimalValue = decimal }
    fun setTypeOptions(typeOptions: String?) { options = typeOptions }

    /** A replacement without a type is not filled in. */
    fun isValid(): Boolean = type != null
}
