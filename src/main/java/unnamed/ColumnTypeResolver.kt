package unnamed

import com.alravia.dbschema.dbms.DbmsTypes
import com.alravia.dbschema.schema.DataType
import com.alravia.dbschema.schema.Precision
import com.alravia.dbschema.schema.ValueType

/**
 * Suggests the data type of a column from its name.
 *
 * For a column name the resolver knows three paths.
 *  1. The name matches one of the regular expressions in the field regexp_matchers.
 *     These are tried across all types of the database and win first.
 *  2. The name matches one of the column-name [rules].
 *     A rule carries type_names, it resolves to the first existing type of the
 *     database. If the database knows none of them, the rule resolves to the
 *     type of its value_type.
 *  3. [fallback] takes the last data type. A varchar type, or one that needs a
 *     length and has no default length, gets the length 255. Without a last
 *     data type, or when the database does not know it, a varchar type is searched.
 *
 * When no path finds a type, the resolver returns <code>null</code>.
 */
class ColumnTypeResolver(
    private val rules: List<ColumnNameRule>,
    private val dbmsTypes: DbmsTypes,
) {

    fun resolve(columnName: String): ResolvedColumnType? {
        val normalized = NameNormalizer2.normalize(columnName)
        if (normalized.isEmpty()) return null

        // Type regexp_matchers come before the rule file, so a match there always wins.
        matchRegexp(normalized)?.let { return it }

        // Rules are tried in file order. A rule that matches but cannot resolve does not stop the
        // search.
        rules.forEach { rule ->
            if (rule.pattern.matcher(normalized).find()) {
                resolveRule(rule)?.let { return it }
            }
        }
        return null
    }

    /** A regular expression of the field regexp_matchers matches the normalized column name. */
    private fun matchRegexp(normalized: String): ResolvedColumnType? =
        dbmsTypes.dataTypes.firstNotNullOfOrNull { type ->
            if (!type.isVirtual && type.regExMatchers.any { regExp -> regExp.matcher(normalized).find() }) {
                ResolvedColumnType(
                    columnType = type,
                    length = null,
                    decimal = null,
                    ruleName = "regexp_matchers",
                )
            } else {
                null
            }
        }

//region rule resolving
    fun resolveRule(rule: ColumnNameRule): ResolvedColumnType? {
        // The first type name the database knows wins, and virtual types are skipped.
        val columnType = rule.typeNames
            .firstNotNullOfOrNull(::findType)
            ?: dbmsTypes.findDataType(rule.valueType)
            ?: return null

        // A type that needs a length but has neither a rule length nor a default length is
        // rejected, so the next rule is tried.
        if (rule.length == null && needsLength(columnType)) return null

        return ResolvedColumnType(
            columnType = columnType,
            length = rule.length.takeIf { columnType.precision.usesLength() },
            decimal = rule.decimal.takeIf { columnType.precision.usesDecimal() },
            ruleName = rule.name,
        )
    }
//endregion

//region last data type fallback
    fun fallback(lastDataType: String?): ResolvedColumnType? {
        lastDataType?.let(::findType)?.let { lastType ->
            val length = if (isVarchar(lastType) || needsLength(lastType)) 255 else null
            return ResolvedColumnType(
                columnType = lastType,
                length = length,
                decimal = null,
                ruleName = "last-data-type",
            )
        }

        // Common varchar spellings are searched before the generic VARCHAR value type lookup.
        val varcharType = varcharNames.firstNotNullOfOrNull(::findType)
            ?: dbmsTypes.findDataType(ValueType.VARCHAR)
            ?: return null

        val length = if (varcharType.precision.usesLength()) 255 else null
        return ResolvedColumnType(varcharType, length, null, "varchar-255")
    }
//endregion

//region utils
    private fun findType(typeName: String): DataType? =
        dbmsTypes.findType(typeName)?.takeIf { !it.isVirtual }

    private fun needsLength(columnType: DataType): Boolean =
        columnType.precision == Precision.LENGTH && !columnType.hasDefoLegth()

    private fun isVarchar(columnType: DataType): Boolean =
        (columnType.valueType == ValueType.VARCHAR || columnType.valueType == ValueType.NVARCHAR) &&
                columnType.precision == Precision.LENGTH
    companion object {
        private val varcharNames = listOf("varchar", "varchar2", "nvarchar", "character varying", "text", "string")
    }
//endregion
}
