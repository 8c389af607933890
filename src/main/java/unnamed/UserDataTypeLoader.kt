/*
 * Imports user-defined types from the JDBC getUDTs metadata call into the schema, reusing an
 * existing type of the same name or creating one. If the driver reports the call as unsupported or
 * does not implement it, a debug message is logged and nothing is imported. Any other SQLException
 * propagates to the caller.
 */
package unnamed

import com.alravia.dbschema.schema.Schema
import com.alravia.dbschema.schema.ValueType
import java.sql.SQLException
import java.sql.SQLFeatureNotSupportedException
import java.sql.Types
import org.apache.logging.log4j.LogManager

object UserDataTypeLoader {

    private val logger = ServiceLogger(LogManager.getLogger(classNameOf(UserDataTypeLoader::class.java)))

    fun importUserDataTypes(
        reverseEngineer: ReverseEngineer,
        schema: Schema,
    ) {
        val udTs = try {
            val data = reverseEngineer.session.metaData()
            data.getUDTs(schema.getMDCatalog(), schema.getMDSchema(), null,
                intArrayOf(Types.BOOLEAN, Types.BIT, Types.OTHER, Types.JAVA_OBJECT, Types.STRUCT, Types.DISTINCT, Types.VARCHAR, Types.VARBINARY,
              Types.INTEGER, Types.DATE, Types.TIMESTAMP, Types.BIGINT, Types.DOUBLE, Types.DECIMAL, Types.NUMERIC, Types.BIT, Types.CHAR, Types.LONGNVARCHAR))
        } catch (e: SQLException) {
            // Only unsupported-feature errors are swallowed; anything else is rethrown.
            if (e.isUnsupportedException()) {
                logger.debug(e) { unsupportedUdtMessage(reverseEngineer) }
                return
            }
            throw e
        } catch (e: AbstractMethodError) {
            logger.debug { notImplementedUdtMessage(reverseEngineer) }
            return
        }
        // A null result set ends the loop at once. Columns 3, 5 and 6 are the type name, JDBC type
        // code and remarks.
        while (udTs?.next() == true) {
            val typeName: String = udTs.getString(3)
            // The row type of a table or view (PostgreSQL reports one per relation) is that relation, not a type of its own.
            if (udTs.getInt(5) == Types.STRUCT && schema.getTableOrViewMatView(typeName) != null) continue
            // Repeated rows with one name update the same type, so later rows override earlier
            // values.
            val udt = schema.getUserDataType(typeName) ?: schema.createUserDataType(typeName)
            // Blank remarks are stored as null.
            udt.setComment(udTs.getString(6)?.takeIf { it.isNotBlank() })
            // Column 8 is read only when the driver returns at least eight columns; otherwise the
            // script is left as it was.
            if( udTs.metaData.columnCount >= 8 ){
                udt.setScript(udTs.getString(8))
            }
            udt.removeCreateTypeFromScript()
            udt.setValueType(ValueType.fromJavaType(udTs.getInt(5)))
        }
    }

    /**
     * Matches the exception type or, case-insensitively, "not supported" or "not implemented" in
     * the message.
     */
    private fun SQLException.isUnsupportedException(): Boolean =
        this is SQLFeatureNotSupportedException ||
            message?.contains("not supported", ignoreCase = true) == true ||
            message?.contains("not implemented", ignoreCase = true) == true

    private fun unsupportedUdtMessage(reverseEngineer: ReverseEngineer): String =
        "getUDTs not supported for ${reverseEngineer.dbmsId}, skipping UDT import"

    private fun notImplementedUdtMessage(reverseEngineer: ReverseEngineer): String =
        "getUDTs not implemented by JDBC driver for ${reverseEngineer.dbmsId}, skipping UDT import"
}
