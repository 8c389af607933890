/*
 * Adapts the generic Dbms model to Access databases. Per column, setImportedColumnType turns the
 * driver's type name and sizes into an Access type through toAccessType. importColumnAdditions
 * promotes some INTEGER and text columns to AUTOINCREMENT and GUID. Per schema,
 * importSchemaAdditions queries the driver's metadata view, and applySchemaColumnTypes replaces
 * types with the original Access field types via mapAccessTypeName. Both mapping paths consult
 * isAutoIncrementColumn, so a column whose model type is already AUTOINCREMENT is never downgraded
 * to LONG. Exception messages lose the driver's marker lines and have access-denied causes
 * reworded, and synchronization drops index and foreign-key renames through RenameSyncFilter.
 */
package unnamed

import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.dbms.DbmsTypes
import com.alravia.dbschema.dbms.sync.model.SyncFilter
import com.alravia.dbschema.schema.Column
import com.alravia.dbschema.schema.Connector
import com.alravia.dbschema.schema.DataType
import com.alravia.dbschema.schema.Schema
import com.alravia.dbschema.schema.Table
import java.nio.file.AccessDeniedException
import java.sql.ResultSet
import java.util.Locale
import org.apache.logging.log4j.LogManager

class AccessDbms : Dbms("Access") {

    override fun getSynchronizationFilter(): SyncFilter? {
        // A new filter is returned on each call; it rejects renames of indexes and foreign keys.
        return RenameSyncFilter()
    }

    override fun setImportedColumnType(
        originalImportSettings: Boolean,
        column: Column,
        dataType: String?,
        length: Int,
        decimal: Int,
        dir: String?
    ) {
        // With originalImportSettings set, the driver's name and sizes go to super untouched and
        // no Access mapping is tried.
        if (originalImportSettings) {
            super.setImportedColumnType(originalImportSettings, column, dataType, length, decimal, dir)
            return
        }

        var effectiveDataType: String? = dataType
        var effectiveLength: Int? = length
        var effectiveDecimal: Int? = decimal
        // Trimming and uppercasing with Locale.ROOT lets " varchar" match "VARCHAR" whatever the
        // default locale's case rules are.
        val nativeColumnType = if (dataType != null) dataType.trim().uppercase(Locale.ROOT) else null
        val mappedColumnType = toAccessType(nativeColumnType, length, decimal, column)

        if (mappedColumnType != null) {
            // Only a mapped type resets the column's own length and decimal; super then receives
            // the mapped name and sizes instead of the driver's.
            column.setLength(DataType.unsetSize())
            column.setDecimal(DataType.unsetSize())
            effectiveDataType = mappedColumnType.name
            effectiveLength = mappedColumnType.size
            effectiveDecimal = mappedColumnType.decimal
        } else {
            // An unmapped name reaches super exactly as the driver gave it, with its original
            // length and decimal and without the column sizes being reset.
            logger.debug { describeUnmappedType(column, dataType) }
        }

        super.setImportedColumnType(originalImportSettings, column, effectiveDataType, effectiveLength!!, effectiveDecimal!!, dir)
    }

    /**
     * Maps a normalized driver type name to an Access type, passing sizes only for TEXT and sized
     * NUMERIC: VARCHAR with length 50 gives TEXT(50), while DOUBLE drops length and decimal. A
     * null or unlisted name gives null.
     */
    private fun toAccessType(nativeColumnType: String?, length: Int, decimal: Int, column: Column): AccessColumnType? {
        when (nativeColumnType) {
            "BOOLEAN" -> return AccessColumnType("YESNO")
            "TINYINT" -> return AccessColumnType("BYTE")
            "CHARACTER" -> return AccessColumnType("TEXT", length)
            "VARCHAR" -> if (length == 16777216) {
                // Only a VARCHAR of exactly 16777216 becomes MEMO; any other length, say 255,
                // becomes TEXT with that length.
                return AccessColumnType("MEMO")
            } else {
                return AccessColumnType("TEXT", length)
            }

            "INTEGER" -> if (isAutoIncrementColumn(column)) {
                // The column's current model type decides here: a column already typed
                // AUTOINCREMENT keeps it, and any other INTEGER becomes LONG.
                return AccessColumnType("AUTOINCREMENT")
            } else {
                return AccessColumnType("LONG")
            }

            "SMALLINT" -> return AccessColumnType("INTEGER")
            "BIGINT" -> return AccessColumnType("BIGINT")
            "DECIMAL" -> if ((length == 100 || length == 8) && decimal == 4) {
                // Decimal 4 with length 100 or 8 gives CURRENCY, and length 128 gives NUMERIC
                // without sizes; anything else, e.g. 10 and 2, gives NUMERIC(10, 2).
                return AccessColumnType("CURRENCY")
            } else if (length == 128) {
                return AccessColumnType("NUMERIC")
            } else {
                return AccessColumnType("NUMERIC", length, decimal)
            }

            "NUMERIC" -> if (length == 100 && decimal == 7) {
                // Same pattern as DECIMAL, except that only length 100 with decimal 7 becomes
                // SINGLE.
                return AccessColumnType("SINGLE")
            } else if (length == 128) {
                return AccessColumnType("NUMERIC")
            } else {
                return AccessColumnType("NUMERIC", length, decimal)
            }

            "DOUBLE" -> return AccessColumnType("DOUBLE")
            "TIMESTAMP", "DATE", "TIME" -> return AccessColumnType("DATETIME")
            "BLOB" -> return AccessColumnType("OLE")
            else -> return null
        }
    }

    private fun isAutoIncrementColumn(column: Column): Boolean {
        // Compares the column's current model type name, ignoring case, so the result depends on
        // what earlier import steps already set.
        return column.dataType.getName().equals("AUTOINCREMENT", ignoreCase = true)
    }

    override fun importColumnAdditions(column: Column, resultSet: ResultSet) {
        // The column-count check keeps getString(23) from failing on a shorter result set; only a
        // row whose column 23 reads "yes" in any case is changed.
        if (resultSet.getMetaData().getColumnCount() >= 23 && "yes".equals(resultSet.getString(23), ignoreCase = true)) {
            val typeName = resultSet.getString(6)
            if (typeName != null) {
                val typeKey = typeName.trim().uppercase(Locale.ROOT)
                if (typeKey == "INTEGER") {
                    // Only the type is replaced here; the imported length stays.
                    column.dataType = DbmsTypes.forDbms(getDbId()).getType("AUTOINCREMENT")
                } else if ((typeKey == "CHARACTER" || typeKey == "VARCHAR") && resultSet.getInt(7) == 38) {
                    // a 38-character text column holds a GUID
                    column.dataType = DbmsTypes.forDbms(getDbId()).getType("GUID")
                    // The length is cleared so the GUID type does not keep the text column's size.
                    column.setLength(DataType.unsetSize())
                }
            }
        }
    }

    override fun importSchemaAdditions(reverseEngineer: ReverseEngineer, schema: Schema) {
        val sql =
                "SELECT TABLE_NAME, COLUMN_NAME, ORIGINAL_TYPE, IS_AUTOINCREMENT, IS_GENERATEDCOLUMN FROM UCA_METADATA.COLUMNS_VIEW"
        // Any failure while preparing, executing or reading is caught and only logged at debug,
        // leaving the imported types in place; use closes the statement and the result set either
        // way.
        try {
            reverseEngineer.session.prepare(sql).use { query ->
                query.executeQuery().use { res ->
                    applySchemaColumnTypes(schema, res)
                }
            }
        } catch (ex: Exception) {
            logger.debug(ex) { describeSchemaMetadataFailure(schema) }
        }
    }

    /**
     * Reads only the first three columns (table name, column name, original type). A row sets a
     * type only when all three are non-null, the table and column exist, and the type maps; every
     * other row is skipped silently. When two rows name the same column, the later one wins.
     */
    fun applySchemaColumnTypes(schema: Schema, res: ResultSet) {
        val dbTypes = DbmsTypes.forDbms(getDbId())
        while (res.next()) {
            val tableName: String? = res.getString(1)
            if (tableName == null) {
                continue
            }

            val columnName: String? = res.getString(2)
            if (columnName == null) {
                continue
            }

            val originalType: String? = res.getString(3)
            if (originalType == null) {
                continue
            }

            val originalTypeKey: String? = originalType.trim().uppercase(Locale.ROOT)
            val table: Table? = schema.getTable(tableName)
            if (table == null) {
                continue
            }

            val column: Column? = table.columns.getByName(columnName) as Column?
            if (column == null) {
                continue
            }

            // A null keeps the column's current type, which is how an AUTOINCREMENT column
            // survives a row reporting LONG.
            val modelTypeName = mapAccessTypeName(originalTypeKey, column)
            if (modelTypeName == null) {
                continue
            }

            column.setDataType(dbTypes.getType(modelTypeName))
        }
    }

    private fun mapAccessTypeName(originalTypeKey: String?, column: Column): String? {
        // OLE and BINARY both give OLE, COUNTER gives AUTOINCREMENT and FLOAT gives SINGLE; any
        // unlisted or null key gives null.
        when (originalTypeKey) {
            "OLE", "BINARY" -> return "OLE"
            "TEXT" -> return "TEXT"
            "MEMO" -> return "MEMO"
            "NUMERIC" -> return "NUMERIC"
            "LONG" -> if (isAutoIncrementColumn(column)) {
                return null
            } else {
                return "LONG"
            }

            "COUNTER" -> return "AUTOINCREMENT"
            "INT" -> return "INTEGER"
            "BIG_INT" -> return "BIGINT"
            "SHORT_DATE_TIME" -> return "DATETIME"
            "MONEY" -> return "CURRENCY"
            "FLOAT" -> return "SINGLE"
            "DOUBLE" -> return "DOUBLE"
            "BYTE" -> return "BYTE"
            "GUID" -> return "GUID"
            "BOOLEAN" -> return "YESNO"
            "HYPERLINK" -> return "HYPERLINK"
            else -> return null
        }
    }

    override fun getMessageFromException(ex: Throwable, connector: Connector?): String {
        // Drop the driver's UCAExc marker lines; when no other line is left, the message stays whole.
        val lines = super.getMessageFromException(ex, connector).lines()
        // matches needs the whole trimmed line to fit, so "UCAExc:::x (n/a)" is dropped but
        // "UCAExc:::x (n/a) table missing" is kept.
        val kept = lines.filter { !ucaExceptionPattern.matches(it.trim()) }
        return if (kept.isEmpty()) {
            // In this case the access-denied rewording is skipped as well.
            lines.joinToString("\n")
        } else {
            replaceAccessDeniedLines(kept, ex).joinToString("\n")
        }
    }

    /**
     * Replaces every line that contains the message of an [AccessDeniedException] in the cause
     * chain of [ex] with a note naming the refused file; the lines stay as they are when there is
     * no such cause or it has no message.
     */
    private fun replaceAccessDeniedLines(lines: List<String>, ex: Throwable): List<String> {
        // The walk starts at ex itself and stops at the first AccessDeniedException in the cause
        // chain.
        var cause: Throwable? = ex
        while (cause != null && cause !is AccessDeniedException) {
            cause = cause.cause
        }
        val denied = cause as AccessDeniedException? ?: return lines
        val reason = denied.message ?: return lines
        return lines.map {
            // Matching is by substring, so every line that merely mentions the exception's message
            // is replaced.
            if (it.contains(reason)) "Access to the database file was refused: " + denied.file else it
        }
    }

    companion object {
        private val logger = ServiceLogger(LogManager.getLogger(classNameOf(Companion::class.java)))
        // matches the driver's UCAExc marker lines
        private val ucaExceptionPattern = "UCAExc:::\\S+\\s+\\(n/a\\)".toRegex()

        private fun describeUnmappedType(column: Column, nativeColumnType: String?): String {
            return "Access column '" + column.ref() + "' reports the type '" + nativeColumnType +
                    "', which is outside the mapping of the driver's names; it goes to the catalog lookup as reported"
        }

        private fun describeSchemaMetadataFailure(schema: Schema): String {
            return "The Access field types of schema '" + schema.name +
                    "' could not be read from the driver's metadata view; the types the driver reported stay"
        }
    }
}
