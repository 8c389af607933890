package unnamed

import com.alravia.dbschema.ai.domain.tool.model.read.ModelObjectKind
import com.alravia.dbschema.diagram.model.AbstractUnit
import com.alravia.dbschema.diagram.model.Folder
import com.alravia.dbschema.diagram.model.TreeUnit
import com.alravia.dbschema.schema.Column
import com.alravia.dbschema.schema.Schema
import com.alravia.dbschema.schema.Sequence
import com.alravia.dbschema.schema.Sql
import com.alravia.dbschema.schema.UserDataType
import com.alravia.dbschema.schema.View

/** Human reading of a category name, `materialized view` rather than `MATERIALIZED_VIEW`. */
internal fun kindLabel(kind: ModelObjectKind): String = kind.name.lowercase().replace('_', ' ')

/**
 * The schema folder that keeps the objects of a kind. Columns are the one kind on no
 * folder of a schema.
 */
internal fun folderOf(kind: ModelObjectKind, schema: Schema): Folder<*>? =
    when (kind) {
        // Must stay exhaustive over ModelObjectKind; a new kind without a branch stops this when
        // from compiling.
        ModelObjectKind.TABLE -> schema.tables
        ModelObjectKind.VIEW -> schema.views
        ModelObjectKind.MATERIALIZED_VIEW -> schema.materializedViews
        ModelObjectKind.PROCEDURE -> schema.procedures
        ModelObjectKind.FUNCTION -> schema.functions
        ModelObjectKind.TRIGGER -> schema.triggers
        ModelObjectKind.SEQUENCE -> schema.sequences
        ModelObjectKind.USER_DATA_TYPE -> schema.userDataTypes
        ModelObjectKind.RULE -> schema.rules
        ModelObjectKind.COLUMN -> null
    }

/** The units that are not marked for deletion. */
internal fun <T : TreeUnit> Iterable<T>.notMarkedForDeletion(): List<T> = filter { !it.isMarkedForDeletion }

/**
 * The definition text of a unit, told by its type; null for a unit that carries none.
 */
internal fun AbstractUnit.definitionOf(): String? =
    when (this) {
        is View -> script
        is Sql -> text
        is Sequence -> options
        is UserDataType -> script
        else -> null
    }

/** The writable face of [definitionOf]; a kind without a definition refuses it. */
internal fun AbstractUnit.setDefinition(text: String?) {
    // Branch order matters where types overlap: the first matching type decides which property is
    // written.
    when (this) {
        is View -> script = text
        is Sql -> this.text = text
        is Sequence -> options = text
        is UserDataType -> script = text
        else ->
            require(false) {
                "a ${ClassNames.nameOf(this::class.java)} has no definition to write, unlike a view or a routine"
            }
    }
}

/**
 * The name with its path for a column, the plain name for anything else.
 */
internal fun TreeUnit.qualifiedName(): String =
    when (this) {
        is Column -> nameWithPath
        else -> name
    }

/**
 * A column together with all the columns nested within it, however deep, leaving out those
 * marked for deletion.
 */
internal fun Column.flattenColumns(): List<Column> = listOf(this) + subColumns.notMarkedForDeletion().flatMap { it.flattenColumns() }


/** The first 200 characters of a text, with an ellipsis where it was cut. */
internal fun String?.truncateForDisplay(): String? =
    if (this != null && length > 200) take(200) + "…" else this

/**
 * The objects of a kind that carry this name, failing with the names that are there when
 * none does.
 */
internal fun Schema.requireByName(kind: ModelObjectKind, name: String): List<AbstractUnit> =
    findByName(kind, name).ifEmpty {
        // The thrown result lists each distinct live name of the kind, so a caller can see what
        // was there.
        throw notFoundResult(
            kindLabel(kind),
            name,
            "schema \"${nameWithCatalog}\"",
            requireFolderOf(kind).notMarkedForDeletion().map { it.name }.distinct(),
        )
    }

/**
 * The objects of a kind that carry this name. An exact spelling wins over one that agrees
 * only when case is ignored.
 */
internal fun Schema.findByName(kind: ModelObjectKind, name: String): List<AbstractUnit> {
    val objects = requireFolderOf(kind).notMarkedForDeletion().filterIsInstance<AbstractUnit>()
    // Quotes around the name are not part of it.
    val stripped = name.removeSurrounding("\"")
    val exact = objects.filter { it.name == stripped }
    // A case-insensitive match is tried only when no exact one exists; with Orders and ORDERS both
    // present, asking for orders returns both.
    return exact.ifEmpty { objects.filter { it.name.equals(stripped, ignoreCase = true) } }
}

/**
 * Fails for COLUMN, the one kind with no schema folder, so columns cannot be found by name this
 * way.
 */
private fun Schema.requireFolderOf(kind: ModelObjectKind): Folder<*> =
    requireNotNull(folderOf(kind, this)) {
        "the model objects of kind $kind sit in no folder of a schema, so they cannot be looked up by name there"
    }
