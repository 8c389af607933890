/*
 * Maps a java.sql.Types code, as a JDBC driver reports it, to the schema model's ValueType through
 * one when expression; it keeps no state and is callable from Java as a static method.
 */
package unnamed

import com.alravia.dbschema.schema.ValueType

import java.sql.Types

import kotlin.jvm.JvmStatic

object JdbcTypeConverter {
    @JvmStatic
    fun fromJdbcType(jdbcType: Int): ValueType {
        return when (jdbcType) {
            Types.CHAR, Types.NCHAR -> ValueType.CHAR
            16 -> ValueType.BOOLEAN
            // Long text, JAVA_OBJECT, DISTINCT and SQLXML codes all collapse to VARCHAR, so their
            // values are handled as plain text.
            Types.LONGVARCHAR, Types.VARCHAR, Types.JAVA_OBJECT, Types.DISTINCT, Types.SQLXML -> ValueType.VARCHAR
            Types.NVARCHAR -> ValueType.NVARCHAR
            Types.BIGINT -> ValueType.LONG
            Types.INTEGER, Types.SMALLINT, Types.TINYINT -> ValueType.INTEGER
            Types.FLOAT, Types.REAL -> ValueType.FLOAT
            Types.BIT -> ValueType.BOOLEAN
            // DECIMAL and NUMERIC also land on DOUBLE, so the type does not keep exact decimal
            // precision.
            Types.DECIMAL, Types.DOUBLE, Types.NUMERIC -> ValueType.DOUBLE
            Types.DATE -> ValueType.DATE
            Types.TIME, Types.TIME_WITH_TIMEZONE -> ValueType.TIME
            Types.TIMESTAMP, Types.TIMESTAMP_WITH_TIMEZONE -> ValueType.TIMESTAMP
            Types.BINARY, Types.VARBINARY, Types.LONGVARBINARY, Types.BLOB -> ValueType.BINARY
            Types.ARRAY, Types.STRUCT -> ValueType.ARRAY
            Types.CLOB, Types.NCLOB -> ValueType.CLOB
            Types.NULL -> ValueType.NVL
            // Codes not listed here, including vendor-specific ones, fall through to OTHER at the
            // else branch.
            Types.OTHER -> ValueType.OTHER
            Types.DATALINK -> ValueType.OTHER
            Types.ROWID -> ValueType.OTHER
            Types.REF_CURSOR -> ValueType.OTHER
            Types.REF -> ValueType.UUID
            else -> ValueType.OTHER
        }
    }
}
