/*
 * Non-instantiable holder of static helpers that expose DataType's default type code and map each
 * ValueType to an IconRegistry icon, grouped as numeric, text, date, boolean or object.
 */
package unnamed

import com.alravia.dbschema.schema.DataType
import com.alravia.dbschema.schema.ValueType

class TypeMapper private constructor() {
    companion object {
        val dataTypeCode: Int
            get() = DataType.DEFAULT_TYPE_CODE

        @JvmStatic
        fun forValueType(type: ValueType): IconFactory2 = when (type) {
            ValueType.INTEGER, ValueType.FLOAT, ValueType.DOUBLE -> IconRegistry.numericTypeIcon()
            ValueType.CHAR, ValueType.VARCHAR -> IconRegistry.textTypeIcon()
            ValueType.DATE, ValueType.TIME, ValueType.TIMESTAMP -> IconRegistry.dateTypeIcon()
            ValueType.BOOLEAN -> IconRegistry.booleanTypeIcon()
            ValueType.OBJECT, ValueType.ARRAY -> IconRegistry.objectTypeIcon()
            else -> IconRegistry.defaultTypeIcon()
        }
    }
}
