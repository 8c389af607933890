package unnamed

import com.alravia.dbschema.diagram.model.AbstractUnit
import com.alravia.dbschema.diagram.model.Folder
import com.alravia.dbschema.diagram.model.TreeUnit
import com.alravia.dbschema.schema.Project
import com.alravia.dbschema.schema.Schema
import com.alravia.dbschema.schema.Table

/**
 * Characters a name may never contain, listed back to the user in the error message.
 */
private val forbiddenChars = listOf('.', ',', ';', '+', '*')

/**
 * Null when [units] is not empty and every unit passes [TreeUnitFilter];
 * otherwise the result of [offlineMessage].
 */
fun offlineNoticeForUnits(
    sync: SyncContext,
    feature: FeatureLicense,
    units: Collection<TreeUnit>,
): String? = if (units.isNotEmpty() && units.all { TreeUnitFilter.instance.accepts(it) }) {
    null
} else {
    offlineMessage(sync, feature)
}

/**
 * [name] normalized for [project]'s database ([normalizeLetterCase]).
 *
 * Rejects a blank result or one holding a character kept out of a [kind]
 * name.
 */
fun validateName(project: Project, name: String, kind: String): String {
    val clean = normalizeLetterCase(project, name)
    // Checked after trimming, so a name made only of whitespace is rejected too.
    if (clean.isEmpty()) {
        throw newToolError("A $kind name cannot be blank.")
    }
    // Only the first forbidden character found is reported.
    val rejected = clean.firstOrNull { it in forbiddenChars }
    if (rejected != null) {
        throw newToolError(
            "The $kind name \"$clean\" holds \"$rejected\", which DbSchema keeps out of $kind names (${forbiddenChars.joinToString(" ")}); choose a name without it.",
        )
    }
    return clean
}

/**
 * Rejects [name] when the project already has a schema of that name in
 * [catalog] other than [except].
 */
fun checkSchemaNameFree(project: Project, catalog: String?, name: String, except: Schema?) {
    val taken = project.getSchema(catalog, name)
    // The comparison uses identity, so renaming a schema to its own name is allowed.
    if (taken !== null && taken !== except) {
        throw newToolError("The project already has a schema named \"$name\".")
    }
}

/**
 * Normalizes a table name per the schema's database ([normalizeLetterCase]),
 * rejects a blank result and runs [TemplateSafetyChecker.checkPlaceholders]
 * on it. [kind] names the offending field in the error.
 */
fun normalizeTableName(schema: Schema, name: String, kind: String): String {
    val clean = normalizeLetterCase(schema.project, name)
    if (clean.isEmpty()) {
        throw newToolError("A table needs a name, and the $kind given is blank.")
    }
    TemplateSafetyChecker.checkPlaceholders(kind, clean)
    return clean
}

/**
 * [normalizeTableName] plus a uniqueness guard: rejects the name when
 * [schema] already owns another table called it, compared case-insensitively.
 * [except] is a table to skip, or null.
 */
fun validateTableName(schema: Schema, name: String, kind: String, except: Table?): String {
    val clean = normalizeTableName(schema, name, kind)
    // "Orders" clashes with "ORDERS"; the table being renamed is skipped by identity.
    val clash = schema.tables.any { it !== except && it.name.equals(clean, ignoreCase = true) }
    if (clash) {
        throw newToolError("Schema \"${schema.nameWithCatalog}\" already has a table named \"$clean\".")
    }
    return clean
}

/**
 * Runs [action] and returns [rollback]. Should [action] throw, [rollback] is
 * run first; a rollback that itself fails is attached to the original
 * exception, which is rethrown.
 */
fun runWithRollback(rollback: () -> Unit, action: () -> Unit): () -> Unit {
    try {
        action()
        // On success the caller gets the rollback back, so it can undo later.
        return rollback
    } catch (failure: Exception) {
        try {
            rollback()
        } catch (rollbackFailure: Exception) {
            // The original failure stays the primary exception and the rollback error rides along
            // as suppressed.
            failure.addSuppressed(rollbackFailure)
        }
        throw failure
    }
}

/**
 * An undo action restoring [unit]'s current name and prior name. It also lets
 * a parent folder reconsider its order and refreshes the unit in the tree.
 */
fun renameUndoAction(unit: AbstractUnit): () -> Unit {
    // The name is captured now, when the action is created, not when it runs.
    val name = unit.name
    val priorName = unit.priorName
    return {
        unit.name = name
        unit.priorName = priorName
        (unit.parent as? Folder<*>)?.considerReorder()
        TreeUnitHelper.refresh(unit)
    }
}
