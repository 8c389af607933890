/*
 * Builds, checks and applies column definitions for tables: new columns come from a ColumnSpec,
 * and edits come from ColumnChanges merged onto an existing Column. Both paths yield a
 * CheckedColumn whose warnings come from validateDefinition, and errors are raised with
 * newToolError, which ends the request. createColumn or copyToColumn then write a CheckedColumn
 * onto the model. captureColumnState can snapshot a column before that write, so the edit can be
 * undone and the undo announced through TreeUnitHelper.fireModified.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.rule.ColumnChanges
import com.alravia.dbschema.ai.domain.tool.model.edit.rule.ColumnSpec
import com.alravia.dbschema.ai.domain.tool.model.edit.rule.ColumnSummary
import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.dbms.DbmsTypes
import com.alravia.dbschema.diagram.model.TreeUnit
import com.alravia.dbschema.schema.AttributeSpec
import com.alravia.dbschema.schema.Column
import com.alravia.dbschema.schema.DataType
import com.alravia.dbschema.schema.IndexType
import com.alravia.dbschema.schema.Precision
import com.alravia.dbschema.schema.Table
import com.alravia.dbschema.schema.UserDataType
import com.alravia.dbschema.schema.ValueType

/**
 * Reduces a column to its name and its type string.
 */
internal fun summarizeColumn(column: Column): ColumnSummary {
    return ColumnSummary(
        name = column.name,
        type = column.typeString
    )
}

/**
 * The name is normalized and checked before anything else, so every later error quotes the final
 * name rather than the requested one.
 */
internal fun buildColumnDefinition(table: Table, spec: ColumnSpec, reservedNames: Collection<String>): CheckedColumn {
    val name = uniqueColumnName(table, spec.name, null, reservedNames)
    // A null computed means a normal column, while a present but blank expression is rejected.
    if (spec.computed?.isBlank() == true) {
        throw newToolError("Column \"$name\" is computed and needs its expression; computed is blank.")
    }
    // Zero is accepted here and only negative sizes fail.
    listOf("length" to spec.length, "decimal" to spec.decimal).forEach { (label, value) ->
        if (value != null && value < 0) {
            throw newToolError("Column \"$name\" has a negative $label.")
        }
    }
    // A missing type is an error for a normal column, but a computed column falls back to the DBMS
    // VARCHAR type.
    val type = resolveDataType(table, spec.type, spec.computed != null, name)
    // A missing size becomes DataType.unsetSize(), which is the marker validateDefinition compares
    // against to tell whether a size was given.
    val length = spec.length ?: DataType.unsetSize()
    val decimal = spec.decimal ?: DataType.unsetSize()
    val attributeSpec = if (spec.computed != null) AttributeSpec.computed else AttributeSpec.normal
    // An empty default becomes null, but a default of only spaces is kept, while enumeration and
    // typeOptions below also drop blank values.
    val defaultValue = spec.defaultValue?.takeIf { it.isNotEmpty() }
    val identity = spec.identity?.trim()?.takeIf { it.isNotEmpty() }
    val definition = spec.computed
    val enumeration = spec.enumeration?.takeIf { it.isNotBlank() }
    val typeOptions = spec.typeOptions?.takeIf { it.isNotBlank() }
    val commentTags = toTagMap(spec.commentTags)
    var column =
        CheckedColumn(
            name,
            type,
            attributeSpec,
            length,
            decimal,
            spec.mandatory,
            defaultValue,
            identity,
            definition,
            enumeration,
            spec.unsigned,
            typeOptions,
            spec.comment,
            commentTags
        )
    // Every ColumnAttribute counts as changed for a new column, so all of validateDefinition's
    // checks run; the checks throw on errors and return only warnings.
    column = column.copy(warnings = validateDefinition(table, column, null, ColumnAttribute.entries.toSet()))
    return column
}

/**
 * The column's entity must be a Table, or the cast fails. Checks that need the old column run
 * before the merge, and checks that need the merged result run after it.
 */
internal fun applyColumnChanges(column: Column, changes: ColumnChanges): CheckedColumn {
    val table = column.entity!! as Table
    validateChanges(table, column, changes)
    var definition =
        mergeChanges(column, changes, changes.type?.let { findDataType(table, it) } ?: column.dataType)
    definition = definition.copy(warnings = validateDefinition(table, definition, column, changedAttributes(changes)))
    return definition
}

/**
 * Rejects requests that can be judged from the existing column alone, before any merge is done.
 */
private fun validateChanges(table: Table, column: Column, changes: ColumnChanges) {
    val name = column.name
    listOf("length" to changes.length, "decimal" to changes.decimal).forEach { (label, value) ->
        if (value != null && value < 0) {
            throw newToolError("Column \"$name\" cannot have a negative $label.")
        }
    }
    val pkColumns = table.primaryKey?.columns_2
    val isPkColumn = pkColumns?.contains(column) == true
    // Clearing mandatory on a primary-key column is allowed only when the DBMS lets primary keys
    // use non-mandatory columns.
    if (changes.mandatory == false && isPkColumn && !Dbms.of(table.dbId).pkCanUseNonMandatoryColumns.isTrue()) {
        throw newToolError("Column \"$name\" is part of the primary key, which keeps its columns mandatory.")
    }
    val computed = changes.computed
    if (computed != null) {
        // An edit can change a computed expression but never turn a normal column into a computed
        // one, because mergeChanges always keeps the column's spec.
        if (column.spec != AttributeSpec.computed) {
            throw newToolError("Column \"$name\" is not computed; to make it computed, delete it and add it again with computed.")
        }
        if (computed.isBlank()) {
            throw newToolError("Column \"$name\" is computed and needs its expression; computed is blank.")
        }
    }
}

/**
 * A non-null field in the request wins, and otherwise the old value stays, except that a type
 * change clears the values the new type cannot hold. For example, if the new type's precision uses
 * no length and no length is given, the old length of 50 becomes unset; if the request also gives
 * length 10, that 10 is kept and validateDefinition later rejects it.
 */
private fun mergeChanges(column: Column, changes: ColumnChanges, type: DataType): CheckedColumn {
    // Giving the same type again counts as no type change, so the sizes and flags are kept.
    val typeChanged = type != column.dataType
    val length = if (typeChanged && !type.precision.usesLength()) DataType.unsetSize() else column.length
    val decimal = if (typeChanged && !type.precision.usesDecimal()) DataType.unsetSize() else column.decimal
    // An empty string in the request clears the default, while null leaves the old default in
    // place.
    val defaultValue = if (changes.defaultValue != null) changes.defaultValue.takeIf { it.isNotEmpty() } else column.defaultValue
    val identity = if (changes.identity != null) changes.identity.trim().takeIf { it.isNotEmpty() } else column.identity
    // An enumeration given in the request is kept even when the type does not take one;
    // validateDefinition then rejects it.
    val enumeration = when {
        changes.enumeration != null -> changes.enumeration.takeIf { it.isNotBlank() }
        typeChanged && type.precision != Precision.ENUMERATION -> null
        else -> column.enumeration
    }
    // A type change to a non-numeric type turns unsigned off unless the request sets it
    // explicitly.
    val unsigned = if (typeChanged && !type.isNumeric) false else column.isUnsigned
    val typeOptions = if (changes.typeOptions != null) changes.typeOptions.takeIf { it.isNotBlank() } else column.typeOptions
    return CheckedColumn(
        column.name,
        type,
        column.spec,
        changes.length ?: length,
        changes.decimal ?: decimal,
        changes.mandatory ?: column.isMandatory,
        defaultValue,
        identity,
        changes.computed ?: column.definition,
        enumeration,
        changes.unsigned ?: unsigned,
        typeOptions,
        changes.comment ?: column.comment,
        changes.commentTags?.let { toTagMap(it) } ?: column.commentTags
    )
}

/**
 * Records which attributes the request touched, so that validateDefinition skips checks on
 * untouched ones. Mandatory, typeOptions, comment and commentTags add no entry, because
 * validateDefinition has no checks for them.
 */
private fun changedAttributes(changes: ColumnChanges): Set<ColumnAttribute> {
    val attributes = mutableSetOf<ColumnAttribute>()
    if (changes.type != null) {
        attributes.add(ColumnAttribute.TYPE)
    }
    if (changes.length != null) {
        attributes.add(ColumnAttribute.LENGTH)
    }
    if (changes.decimal != null) {
        attributes.add(ColumnAttribute.DECIMAL)
    }
    if (changes.defaultValue != null) {
        attributes.add(ColumnAttribute.DEFAULT)
    }
    if (changes.identity != null) {
        attributes.add(ColumnAttribute.IDENTITY)
    }
    if (changes.computed != null) {
        attributes.add(ColumnAttribute.COMPUTED)
    }
    if (changes.enumeration != null) {
        attributes.add(ColumnAttribute.ENUMERATION)
    }
    if (changes.unsigned != null) {
        attributes.add(ColumnAttribute.UNSIGNED)
    }
    return attributes
}

/**
 * The table creates the column from its name, type and spec, and every other attribute is copied
 * from the definition afterwards.
 */
internal fun createColumn(table: Table, definition: CheckedColumn): Column {
    val column = table.createColumn(definition.name, definition.type, definition.spec)
    copyToColumn(definition, column)
    return column
}

/**
 * Overwrites every attribute held by a CheckedColumn, including setting absent values to null.
 */
internal fun copyToColumn(definition: CheckedColumn, column: Column) {
    column.isMandatory = definition.mandatory
    column.isUnsigned = definition.unsigned
    column.setIdentity(definition.identity)
    column.dataType = definition.type
    column.length = definition.length
    column.decimal = definition.decimal
    // A column that has a decimal but no length is given length 0 instead of staying unset.
    if (column.hasDecimal() && !column.hasLength()) {
        column.length = 0
    }
    column.defaultValue = definition.defaultValue
    column.enumeration = definition.enumeration
    column.typeOptions = definition.typeOptions
    column.comment = definition.comment
    // The tags go into a new HashMap, so the column does not share the definition's map.
    column.commentTags = HashMap(definition.commentTags)
    column.definition = definition.definition
}

// Returns an action that puts the column's current attributes back.
internal fun captureColumnState(column: Column): () -> Unit {
    // The values are read when the capture is made, so the returned action restores this moment
    // even after later edits.
    val mandatory = column.isMandatory
    val unsigned = column.isUnsigned
    val identity = column.identity
    val dataType = column.dataType
    val length = column.length
    val decimal = column.decimal
    val defaultValue = column.defaultValue
    val enumeration = column.enumeration
    val typeOptions = column.typeOptions
    val comment = column.comment
    val commentTags = column.commentTags
    val definition = column.definition
    // Restores each attribute without the length-0 step of copyToColumn, then fires a modification
    // event so listeners see the column changed back.
    return {
        column.isMandatory = mandatory
        column.isUnsigned = unsigned
        column.setIdentity(identity)
        column.dataType = dataType
        column.length = length
        column.decimal = decimal
        column.defaultValue = defaultValue
        column.enumeration = enumeration
        column.typeOptions = typeOptions
        column.comment = comment
        column.commentTags = commentTags
        column.definition = definition
        TreeUnitHelper.fireModified(column as TreeUnit)
    }
}

/**
 * Columns are compared without regard to case, so "Id" clashes with an existing "ID". except lets
 * a renamed column keep its own name, and reservedNames covers names that are not in the table.
 */
internal fun uniqueColumnName(table: Table, requested: String, except: Column?, reservedNames: Collection<String>): String {
    val name = normalizeColumnName(table, requested)
    val taken = table.columns.any { it !== except && it.name.equals(name, ignoreCase = true) } ||
        reservedNames.any { it.equals(name, ignoreCase = true) }
    if (taken) {
        throw newToolError("Table \"${table.name}\" already has a column named \"$name\".")
    }
    return name
}

internal fun normalizeColumnName(table: Table, requested: String): String {
    // Letter case is adjusted by the project's settings first, so the blank and dot checks see the
    // final name.
    val name = normalizeLetterCase(table.schema.project, requested)
    if (name.isEmpty()) {
        throw newToolError("A column needs a name, and a name given is blank.")
    }
    if (name.contains('.')) {
        throw newToolError(
            "The column name \"$name\" holds a dot, which DbSchema reads as a path into a nested column; choose a name without one."
        )
    }
    return name
}

/**
 * The check applies only when the DBMS limits where an identity may go. A primary key on other
 * columns, or an implicit one, forbids the identity.
 */
internal fun validateIdentityPlacement(table: Table, column: Column) {
    if (column.isIdentity() && !Dbms.of(table.dbId).identityOnAllColumns.isTrue()) {
        if (hasPrimaryKeyOnOtherColumns(table, column)) {
            throw newToolError("Column \"${column.name}\" cannot have an identity while the table's primary key is on other columns.")
        }
    }
}

private fun findDataType(table: Table, name: String): DataType {
    // The name is trimmed for lookup. The DBMS built-in types are searched first, then the user
    // data types of the table's schema, then those of each project schema in turn, and the first
    // match wins.
    val requestedName = name.trim()
    val project = table.schema.project
    val type = DbmsTypes.of(project.dbId).findType(requestedName)
        ?: listOf(table.schema)
            .plus(project.schemas)
            .firstNotNullOfOrNull { userDataTypes ->
                userDataTypes.userDataTypes.getByName(requestedName)
            }
    type ?: throw newToolError(
        "There is no data type \"$name\" in ${Dbms.of(project.dbId).displayNameOrDbId}; dbms_list_data_types lists them."
    )
    // Virtual built-in types may be used only by virtual tables, but user data types are exempt.
    if (type.isVirtual && type !is UserDataType && !TreeUnitFilter.isVirtual(table as TreeUnit)) {
        throw newToolError("The data type \"$name\" is for the columns of virtual tables only.")
    }
    return type
}

/**
 * Every check is gated by the changed set, so an edit never fails on an older problem in
 * attributes it did not touch. Errors throw, and only soft problems come back as warning strings.
 */
private fun validateDefinition(table: Table, definition: CheckedColumn, existing: Column?, changed: Set<ColumnAttribute>): List<String> {
    val dbms = Dbms.of(table.dbId)
    if (changed.contains(ColumnAttribute.TYPE) || changed.contains(ColumnAttribute.LENGTH) || changed.contains(ColumnAttribute.DECIMAL)) {
        val dataType = definition.type
        // A length is refused when the type's precision uses none.
        if (definition.length != DataType.unsetSize() && !dataType.precision.usesLength()) {
            throw newToolError("Column \"${definition.name}\" has a type that takes no length; leave length out.")
        }
        // A decimal is accepted only when the precision is exactly Precision.DECIMAL.
        if (definition.decimal != DataType.unsetSize() && dataType.precision != Precision.DECIMAL) {
            throw newToolError("Column \"${definition.name}\" has a type that takes no decimal; leave decimal out.")
        }
        // Only normal columns need a length here: a LENGTH-precision type with no default length
        // and no length given fails, while computed columns are exempt.
        val addingWithoutLength = definition.spec == AttributeSpec.normal &&
            dataType.precision == Precision.LENGTH &&
            !dataType.hasDefoLegth() &&
            definition.length == DataType.unsetSize()
        if (addingWithoutLength) {
            throw newToolError("Column \"${definition.name}\" has a type that needs a length; give length.")
        }
    }
    // Placeholders in the identity text are checked only when identity was set in this request.
    if (definition.identity != null && changed.contains(ColumnAttribute.IDENTITY)) {
        if (!dbms.columnIdentityOptions.supportsIdentity()) {
            throw newToolError("DbSchema writes no identity clause for ${dbms.displayNameOrDbId} columns; leave identity out.")
        }
        TemplateSafetyChecker.checkPlaceholders("identity", definition.identity)
    }
    val identityCheckNeeded = changed.contains(ColumnAttribute.IDENTITY) || changed.contains(ColumnAttribute.TYPE)
    // With an identity, a type change still checks that the type is numeric, but the primary-key
    // placement is checked only when the identity itself changed. When a column is added, existing
    // is null, so any primary key counts as being on other columns.
    if (definition.identity != null && identityCheckNeeded && !dbms.identityOnAllColumns.isTrue()) {
        if (!definition.type.isNumeric) {
            throw newToolError("Column \"${definition.name}\" cannot have an identity, as its type is not numeric.")
        }
        if (changed.contains(ColumnAttribute.IDENTITY) && hasPrimaryKeyOnOtherColumns(table, existing)) {
            throw newToolError("Column \"${definition.name}\" cannot have an identity while the table's primary key is on other columns.")
        }
    }
    // A default and an identity exclude each other, and the check runs once either one is touched.
    val defaultAndIdentityGiven =
        (changed.contains(ColumnAttribute.DEFAULT) || changed.contains(ColumnAttribute.IDENTITY)) &&
            definition.defaultValue != null &&
            definition.identity != null
    if (defaultAndIdentityGiven) {
        throw newToolError("Column \"${definition.name}\" cannot have both a default value and an identity; give one of them.")
    }
    // A computed column may carry neither a default nor an identity.
    val afterProblems = definition.defaultValue != null || definition.identity != null
    if ((changed.contains(ColumnAttribute.DEFAULT) || changed.contains(ColumnAttribute.IDENTITY) || changed.contains(ColumnAttribute.COMPUTED)) &&
        definition.spec == AttributeSpec.computed &&
        afterProblems
    ) {
        throw newToolError("Column \"${definition.name}\" is computed, and takes no default value and no identity.")
    }
    // Unsigned needs DBMS support and a numeric type, and it is checked again when the type
    // changes.
    if ((changed.contains(ColumnAttribute.UNSIGNED) || changed.contains(ColumnAttribute.TYPE)) && definition.unsigned) {
        if (!dbms.alterColumn.supportsUnsigned()) {
            throw newToolError("${dbms.displayNameOrDbId} has no unsigned columns; leave unsigned out.")
        }
        if (!definition.type.isNumeric) {
            throw newToolError("Column \"${definition.name}\" cannot be unsigned, as its type is not numeric.")
        }
    }
    // Enumeration values are allowed only with Precision.ENUMERATION.
    if ((changed.contains(ColumnAttribute.ENUMERATION) || changed.contains(ColumnAttribute.TYPE)) &&
        definition.enumeration != null && definition.type.precision != Precision.ENUMERATION
    ) {
        throw newToolError("Column \"${definition.name}\" has a type that takes no enumeration values; leave enumeration out.")
    }
    val defaultValue = definition.defaultValue
    // A quoted default that is not closed is only a warning, unless it carries an ON UPDATE clause.
    val defaultQuotedWithoutClose =
        defaultValue?.startsWith("'") == true &&
            !defaultValue.endsWith("'") &&
            !defaultValue.uppercase().contains("ON UPDATE")
    // For example, a default of 'abc warns because it starts with a quote and does not end with
    // one, while 'abc' passes. The warning appears only when the default was changed.
    val warnings = if (changed.contains(ColumnAttribute.DEFAULT) && defaultQuotedWithoutClose) {
        listOf("The default value of column ${definition.name} opens a quote that it does not close.")
    } else {
        emptyList()
    }
    return warnings
}

/**
 * An explicit name always wins, so a computed column with a given type uses that type and not
 * VARCHAR.
 */
private fun resolveDataType(table: Table, name: String?, computed: Boolean, column: String): DataType {
    return when {
        name != null -> findDataType(table, name)
        !computed -> throw newToolError("Column \"$column\" needs a type.")
        else -> DbmsTypes.of(table.dbId).getDataType(ValueType.VARCHAR)
    }
}

/**
 * An implicit primary key always counts as being on other columns. When except is null, any
 * primary-key index counts; otherwise only one that lacks except counts, so a key on (id, code)
 * with except id gives false.
 */
private fun hasPrimaryKeyOnOtherColumns(table: Table, except: Column?): Boolean {
    if (TreeUnitHelper.hasImplicitPrimaryKey(table as TreeUnit)) {
        return true
    }
    return table.indexes
        .any { index ->
            index.type == IndexType.PRIMARY_KEY &&
                (except == null || !index.columns_2.contains(except))
        }
}
