package unnamed

import com.alravia.dbschema.ai.mcp.puppet.failure.Ambiguous
import com.alravia.dbschema.ai.mcp.puppet.failure.NotFound
import com.alravia.dbschema.ai.mcp.puppet.screen.diagram.flow.ShapeLink
import com.alravia.dbschema.ai.mcp.puppet.screen.diagram.flow.ShapeLinkKind
import com.alravia.dbschema.diagram.model.AbstractTable
import com.alravia.dbschema.diagram.model.TreeUnit
import com.alravia.dbschema.schema.Diagram
import com.alravia.dbschema.schema.Function
import com.alravia.dbschema.schema.Procedure
import com.alravia.dbschema.schema.Project
import com.alravia.dbschema.schema.Rule
import com.alravia.dbschema.schema.Schema
import com.alravia.dbschema.schema.Script
import com.alravia.dbschema.schema.Trigger

/*
 * Turns a project object into the [ShapeLink] a shape keeps, and a [ShapeLink]
 * back into the project object it names. A link carries a kind, a name and the
 * fields that kind takes; a link that sets the wrong fields, or names nothing
 * in the project, is rejected.
 */

/** Reads the [ShapeLink] of a procedure, function, trigger, script or diagram. */
fun toShapeLink(unit: TreeUnit): ShapeLink =
    when (unit) {
        is Procedure -> ShapeLink(ShapeLinkKind.PROCEDURE, unit.name, unit.schema.nameWithCatalog)
        is Function  -> ShapeLink(ShapeLinkKind.FUNCTION,  unit.name, unit.schema.nameWithCatalog)
        is Trigger   -> ShapeLink(ShapeLinkKind.TRIGGER,   unit.name, unit.schema.nameWithCatalog,  unit.owningTable?.name)
        is Script    -> ShapeLink(ShapeLinkKind.SCRIPT,    unit.name, diagramName = unit.diagram.name)
        is Diagram   -> ShapeLink(ShapeLinkKind.DIAGRAM,   unit.name)
        else -> throw IllegalArgumentException("a shape does not link to a ${ClassNames.nameOf(unit.javaClass)}")
    }

/**
 * Validates a link, then finds the object it names, by kind, within the
 * project.
 *
 * @param link the link to resolve.
 * @param project the project to resolve the link against.
 * @return the object which the link points to.
 */
fun resolveLink(link: ShapeLink, project: Project): TreeUnit {
    // Validation runs first, so each finder can rely on the fields its kind requires being present
    // and not blank.
    validateLink(link)
    return when (link.kind) {
        ShapeLinkKind.PROCEDURE -> findProcedure(link, findSchema(link, project))
        ShapeLinkKind.FUNCTION  -> findFunction(link, findSchema(link, project))
        ShapeLinkKind.TRIGGER   -> findTrigger(link, findSchema(link, project))
        ShapeLinkKind.SCRIPT    -> findScript(link, project)
        ShapeLinkKind.DIAGRAM   -> findDiagram(link, project)
    }
}

/**
 * Rejects a link with a blank name, with fields its kind does not take,
 * without the fields its kind needs, or with blank fields.
 */
private fun validateLink(link: ShapeLink) {
    // A blank name is rejected for every kind, before any field is checked.
    if (link.name.isBlank())
        throw newToolError("the name of a link to a ${link.kind} must not be blank")
    // The fields the link sets at all.
    val set = listOfNotNull(
        link.schema?.let      { "schema" to it },
        link.table?.let       { "table" to it },
        link.diagramName?.let { "diagramName" to it },
    ).toMap()
    // The fields each kind takes, and the ones it needs: all of them but table.
    val (allowed, required) = when (link.kind) {
        ShapeLinkKind.PROCEDURE -> setOf("schema") to setOf("schema")
        ShapeLinkKind.FUNCTION  -> setOf("schema") to setOf("schema")
        ShapeLinkKind.TRIGGER   -> setOf("schema", "table") to setOf("schema")
        ShapeLinkKind.SCRIPT    -> setOf("diagramName") to setOf("diagramName")
        ShapeLinkKind.DIAGRAM   -> emptySet<String>() to emptySet<String>()
    }
    // Extra fields are checked before missing ones, so a link that has both kinds of fault is
    // reported for its extra fields.
    val extra = set.keys.filter { it !in allowed }
    if (extra.isNotEmpty()) {
        val tail = if (allowed.isEmpty()) "name alone" else "name beside ${allowed.joinToString(" and ")}"
        throw newToolError(
            "a link to a ${link.kind} takes $tail, and this one also sets ${extra.joinToString()}"
        )
    }
    val missing = required.filter { it !in set }
    if (missing.isNotEmpty())
        throw newToolError("a link to a ${link.kind} needs ${missing.joinToString(" and ")} beside name")
    // A field that is present but blank counts as set, so it passes the missing check and is
    // caught only here.
    val blank = set.filter { it.value.isBlank() }.keys.toList()
    if (blank.isNotEmpty())
        throw newToolError("the ${blank.joinToString(" and ")} of a link to a ${link.kind} must not be blank")
}

private fun findSchema(link: ShapeLink, project: Project): Schema {
    // validateLink has already run, and it requires schema for every kind that reaches here, so
    // the !! never throws on a link that came through resolveLink.
    val name = link.schema!!
    val candidates = project.schemas.toList().filterByName(name, Schema::schemaNames)
    // a name which names more than one is told apart by its catalog
    val qualified = candidates.map { it.nameWithCatalog }
    // A match may be exact or only equal ignoring case, because filterByName falls back to a
    // case-insensitive match when nothing matches exactly.
    if (candidates.isEmpty())
        throw notFoundError(
            "the project has no schema named \"$name\"",
            "schema \"$name\"",
            project.schemas.map { it.nameWithCatalog },
            "the schemas it has")
    // Two schemas of the same bare name in different catalogs both match the bare name, so the
    // caller is shown their qualified names and must give one of those.
    if (candidates.size > 1)
        throw DetailedException(
            "\"$name\" names ${candidates.size} schemas, in different catalogs; "
                    + "give it as \"catalog.schema\": ${qualified.joinToString { quoteName(it) }}",
            JsonEncoder.encode(
                Ambiguous.serializer(),
                Ambiguous(matches = qualified, what = "schema \"$name\""))
        )

    return candidates.single()
}

/**
 * If more than one procedure matches, which can happen through the case-insensitive fallback, the
 * first in list order is taken without any ambiguity error.
 */
private fun findProcedure(link: ShapeLink, schema: Schema): Procedure =
    schema.procedures.toList().filterByName(link.name, Procedure::procedureNames).firstOrNull()
        ?: throw notFoundError(
            "schema \"${schema.nameWithCatalog}\" has no procedure named \"${link.name}\"",
            "procedure \"${link.name}\"",
            schema.procedures.map { it.name },
            "its procedures")

private fun findFunction(link: ShapeLink, schema: Schema): Function =
    schema.functions.toList().filterByName(link.name, Function::functionNames).firstOrNull()
        ?: throw notFoundError(
            "schema \"${schema.nameWithCatalog}\" has no function named \"${link.name}\"",
            "function \"${link.name}\"",
            schema.functions.map { it.name },
            "its functions")

private fun findTrigger(link: ShapeLink, schema: Schema): Trigger {
    // Rule is a kind of Trigger, but a trigger link never resolves to one; rules are left out of
    // the search and out of the names shown on failure.
    val triggers = schema.triggers.filter { it !is Rule }
    val table = link.table
    return if (table == null) findTriggerAmongSchema(link, schema, triggers)
    else findTriggerOnTable(link, schema, triggers, table)
}

/**
 * Finds a trigger by name alone: first among the triggers which belong to no
 * table, then among those of tables. A name naming several is ambiguous.
 */
private fun findTriggerAmongSchema(link: ShapeLink, schema: Schema, triggers: List<Trigger>): Trigger {
    val withoutTable = triggers.filter { it.owningTable == null }
        .filterByName(link.name, Trigger::triggerNames)
    val candidates = withoutTable
        .ifEmpty {
            // a name which names nothing among the triggers of no table
            // may name a trigger of some table
            triggers.filter { it.owningTable != null }.filterByName(link.name, Trigger::triggerNamesWithTable)
        }
    // Two or more are ambiguous here, even though the procedure, function and script lookups
    // simply take the first match.
    if (candidates.size > 1) {
        val qualified = candidates.map {
            val table = it.owningTable
            if (table != null) "\"${it.name}\" on table \"${table.name}\"" else "\"${it.name}\", which belongs to no table"
        }
        // Triggers of tables can be told apart by the table field; triggers of no table cannot.
        val tip = if (withoutTable.isEmpty()) "say which with table" else "they belong to no table, so no field tells them apart"
        throw DetailedException(
            "schema \"${schema.nameWithCatalog}\" has ${candidates.size} triggers named \"${link.name}\"; "
                    + "$tip: ${qualified.joinToString()}",
            JsonEncoder.encode(
                Ambiguous.serializer(),
                Ambiguous(matches = qualified, what = "trigger \"${link.name}\""))
        )
    }
    // After the check above, candidates holds zero or one item, so a null here means nothing
    // matched.
    return candidates.singleOrNull()
        ?: throw notFoundError(
            "schema \"${schema.nameWithCatalog}\" has no trigger named \"${link.name}\"",
            "trigger \"${link.name}\"",
            triggers.map { it.name },
            "its triggers")
}

private fun findTriggerOnTable(link: ShapeLink, schema: Schema, triggers: List<Trigger>, tableName: String): Trigger {
    // The table is found among the schema's entities, which include views, so a trigger may be
    // linked to a view by name.
    val table = schema.entities.toList().filterByName(tableName, AbstractTable::tableNames).firstOrNull()
        ?: throw notFoundError(
            "schema \"${schema.nameWithCatalog}\" has no table or view named \"$tableName\", " +
                    "which the trigger \"${link.name}\" would belong to",
            "table \"$tableName\"",
            schema.entities.map { it.name },
            "its tables and views")
    // The identity check keeps only triggers whose owning table is this exact object, so a
    // same-named table elsewhere adds nothing.
    val onTable = triggers.filter { it.owningTable === table }
    val found = onTable.filterByName(link.name, Trigger::triggerNamesOnTable).firstOrNull()
        ?: throw notFoundError(
            "table \"${table.name}\" of schema \"${schema.nameWithCatalog}\" has no trigger named \"${link.name}\"",
            "trigger \"${link.name}\" on table \"$tableName\"",
            onTable.map { it.name },
            "its triggers")
    return found
}

private fun findScript(link: ShapeLink, project: Project): Script {
    // validateLink requires diagramName for a script link, so the !! holds on any path through
    // resolveLink.
    val diagramName = link.diagramName!!
    val diagrams = project.diagrams.filterByName(diagramName, Diagram::diagramNames)
    if (diagrams.isEmpty())
        throw notFoundError(
            "the project has no diagram named \"$diagramName\", which the script \"${link.name}\" would belong to",
            "diagram \"$diagramName\"",
            project.diagrams.map { it.name },
            "its diagrams")
    // Several diagrams may match the name, for example by case alone; the first of them, in list
    // order, that has a matching script wins.
    return diagrams.firstNotNullOfOrNull { it.scripts.toList().filterByName(link.name, Script::scriptNames).firstOrNull() }
        ?: throw notFoundError(
            "diagram \"$diagramName\" has no SQL script named \"${link.name}\"",
            "script \"${link.name}\" of diagram \"$diagramName\"",
            diagrams.flatMap { it.scripts }.map { it.name },
            "its scripts")
}

/**
 * A diagram link is matched against the diagram's name, and the not-found message lists those same
 * names.
 */
private fun findDiagram(link: ShapeLink, project: Project): Diagram =
    project.diagrams.filterByName(link.name, Diagram::diagramTitles).firstOrNull()
        ?: throw notFoundError(
            "the project has no diagram named \"${link.name}\"",
            "diagram \"${link.name}\"",
            project.diagrams.map { it.name },
            "its diagrams")

/**
 * Keeps the items one of whose names is exactly [name]; when there are none,
 * the items one of whose names equals [name] ignoring case.
 */
private fun <T> List<T>.filterByName(name: String, namesOf: (T) -> List<String>): List<T> {
    // An exact match always wins; only when there is none does a match ignoring case count, so
    // "Orders" and "orders" side by side still resolve a link named "orders" to the exact one.
    val exact = filter { namesOf(it).contains(name) }
    return exact.ifEmpty { filter { namesOf(it).any { each -> each.equals(name, ignoreCase = true) } } }
}

/**
 * Builds the error for a name that names nothing. The message lists at most
 * the first 20 of [names], and says how many there are when there are more.
 */
private fun notFoundError(message: String, what: String, names: List<String>, names_of: String): DetailedException {
    // The same first 20 names go into both the message and the NotFound payload; with 35 names,
    // the message reads "the first 20 of 35".
    val head = names.take(20)
    val packed = message + when {
        // An empty list gets its own wording, so no list label is printed with nothing after it.
        names.isEmpty() -> "; it has none"
        names.size > 20 -> "; the first 20 of ${names.size} of $names_of: ${head.joinToString { quoteItem(it) }}"
        else            -> "; $names_of: ${head.joinToString { quoteSummaryItem(it) }}"
    }
    return DetailedException(
        packed,
        JsonEncoder.encode(
            NotFound.serializer(),
            NotFound(what = what, nearest = head))
    )
}

/** The names a schema answers to: the qualified one first, the bare one after. */
private fun Schema.schemaNames() = listOf(nameWithCatalog, name)
private fun Procedure.procedureNames() = listOf(name)
private fun Function.functionNames() = listOf(name)
private fun Trigger.triggerNames() = listOf(name)
private fun Trigger.triggerNamesWithTable() = listOf(name)
private fun AbstractTable.tableNames() = listOf(name)
private fun Trigger.triggerNamesOnTable() = listOf(name)
private fun Diagram.diagramNames() = listOf(name)
private fun Script.scriptNames() = listOf(name)
private fun Diagram.diagramTitles() = listOf(name)

private fun quoteName(name: String) = "\"$name\""
private fun quoteItem(name: String) = "\"$name\""
private fun quoteSummaryItem(name: String) = "\"$name\""
