/*
 * Gets and sets the name of a DataType through two plain functions.
 */
package unnamed

import com.alravia.dbschema.schema.DataType

/**
 * Read/write access to [DataType.name].
 */
object DataTypeNameProperty {

    fun get(dataType: DataType): String = dataType.name

    fun set(dataType: DataType, name: String) {
        dataType.name = name
    }
}
