/*
 * Holds a pending data type change for one column in one dbms. loadFromColumn maps
 * defaults.fromType to the dbms's similar type and, when one exists, fills the shared
 * ColumnDefaults with size bounds and the column's type options. applyTo then writes the chosen
 * type, sizes and options onto a Column, and toString renders a preview of the result. length and
 * decimal stay at ColumnDefaults.UNSET until a caller sets them, and unset sizes are neither
 * applied nor shown as numbers. applyTo needs a non-null dataType, which isValid reports.
 */
package unnamed

import com.alravia.dbschema.dbms.DbmsTypes
import com.alravia.dbschema.dbms.sync.engine.diffs.SimpleStatement
import com.alravia.dbschema.diagram.model.AbstractUnit
import com.alravia.dbschema.schema.Column
import com.alravia.dbschema.schema.DataType
import com.alravia.dbschema.schema.Precision

class ColumnTypeEdit(private val defaults: ColumnDefaults, dbms: String) : ColumnEdit(dbms) {

    var dataType: DataType? = null
    var length: Int = ColumnDefaults.UNSET
    var decimal: Int = ColumnDefaults.UNSET
    var typeOptions: String? = null

    /**
     * A size is copied only when the new type's precision uses it and it has been set, so
     * otherwise the column keeps its old size. typeOptions is copied even when null, which clears
     * any options the column had.
     */
    override fun applyTo(unit: AbstractUnit) {
        val column = unit as Column
        column.dataType = dataType!!
        if (dataType!!.precision.usesLength()) {
            if (length != ColumnDefaults.UNSET) {
                column.length = length
            }
        }
        if (dataType!!.precision.usesDecimal()) {
            if (decimal != ColumnDefaults.UNSET) {
                column.decimal = decimal
            }
        }
        column.typeOptions = typeOptions
    }

    override val isValid: Boolean
        get() = dataType != null

    /** The type converted, as the converter names it. */
    val from: String? get() = defaults.fromType?.name

    // Picks the similar type for this dbms and, when found, loads sizes and options into the defaults.
    fun loadFromColumn(column: Column) {
        val dbTypes = DbmsTypes.get(dbms)
        // Computed from the column before its type is replaced by the similar type for this dbms:
        // whether this dbms has a type of the column type's own name.
        val sameDataType = dbTypes.findType(column.dataType?.name) != null
        // Needs defaults.fromType to be set. A null result means this dbms has no similar type,
        // and then the defaults are left untouched.
        dataType = dbTypes.getSimilarType(defaults.fromType!!)
        if (dataType != null) {
            // The test uses the precision of the type being converted, not of the chosen type. The
            // bounds are widened to minSize..maxSize only when the dbms also has a type with the
            // column's own name.
            if (defaults.fromType!!.precision.usesLength()) {
                if (sameDataType) {
                    defaults.minLength = ColumnDefaults.minSize
                    defaults.maxLength = ColumnDefaults.maxSize
                }
            }
            if (defaults.fromType!!.precision.usesDecimal()) {
                if (sameDataType) {
                    defaults.minDecimal = ColumnDefaults.minSize
                    defaults.maxDecimal = ColumnDefaults.maxSize
                }
            }
            defaults.typeOptions = column.typeOptions
        }
    }

    override fun toString(): String {
        val pSb = StringBuilder()
        if (dataType == null) {
            pSb.append("???")
        } else {
            // A type with a pattern is rendered only from that pattern, and the name and precision
            // branch below is skipped. Unset sizes show as "<length>" or "<precision>", and a
            // length equal to DataType.noLength fills lengthStr with an empty string.
            if (dataType!!.pattern != null) {
                val typePattern = SimpleStatement(dataType!!.pattern)
                    .set(ScriptToken.length, if (length == ColumnDefaults.UNSET) "<length>" else length)
                    .set(ScriptToken.lengthStr, if (length == ColumnDefaults.UNSET) "<length>" else if (length != DataType.noLength) length else "")
                    .set(ScriptToken.decimal, if (decimal == ColumnDefaults.UNSET) "<precision>" else decimal)
                    .set(ScriptToken.options, typeOptions)
                    .toString()
                // This drops the space left before the closing parenthesis, for example when
                // options are empty, so "T(5 )" becomes "T(5)".
                if (typePattern.endsWith(" )")) {
                    return typePattern.substring(0, typePattern.length - 2) + ")"
                } else {
                    return typePattern
                }
            }
            pSb.append(dataType!!.name)
            // PRECISION types print like LENGTH types. A DECIMAL type with length 10 and decimal
            // unset prints as "NAME(10,...)".
            when (dataType!!.precision) {
                Precision.NONE, Precision.ENUMERATION -> {}
                Precision.LENGTH, Precision.PRECISION -> {
                    pSb.append("(")
                    pSb.append(if (length == ColumnDefaults.UNSET) "..." else "" + length)
                    pSb.append(")")
                }
                Precision.DECIMAL -> {
                    pSb.append("(")
                    pSb.append(if (length == ColumnDefaults.UNSET) "..." else "" + length)
                    pSb.append(",")
                    pSb.append(if (decimal == ColumnDefaults.UNSET) "..." else "" + decimal)
                    pSb.append(")")
                }
            }
            // Options are appended after a space only when they are not blank.
            if (typeOptions != null && !(typeOptions as CharSequence).isBlank()) {
                pSb.append(" ").append(typeOptions)
            }
        }
        return pSb.toString()
    }
}
