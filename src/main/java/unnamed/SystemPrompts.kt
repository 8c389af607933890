package unnamed

import com.alravia.dbschema.diagram.model.TreeUnit
import com.alravia.dbschema.schema.Diagram
import com.alravia.dbschema.schema.Project

/** The marker of the prompt template that [buildSystemPrompt] replaces by what the assistant works on. */
private const val CONTEXT_MARKER = "\${context}"

/**
 * The system message a new conversation of the assistant starts with: [template] (the AI settings'
 * prompt template) with its `${context}` replaced by [context]; a template without the marker gets the
 * context after it.
 */
fun buildSystemPrompt(template: String, context: String): String =
    if (template.contains(CONTEXT_MARKER)) template.replace(CONTEXT_MARKER, context)
    else listOf(template, context).filter { it.isNotBlank() }.joinToString("\n\n")

/**
 * What the assistant works on, for its system message: the project of [unit] and its DBMS, and the
 * unit itself where it is not the project; a diagram also names the tables it shows.
 */
fun schemaContext(unit: TreeUnit): String {
    val project = TreeUnitHelper.rootOf(unit) as? Project
    val parts = mutableListOf<String>()
    if (project != null) parts += "The project is \"${project.name}\", of the DBMS ${project.dbId}."
    if (unit !== project) {
        parts += "The user works on the ${ClassNames.nameOf(unit.javaClass).lowercase()} \"${unit.name}\"."
    }
    if (unit is Diagram) {
        val tables = unit.getEntities().map { it.name }
        if (tables.isNotEmpty()) parts += "The diagram shows the tables ${tables.joinToString(", ")}."
    }
    return parts.joinToString(" ")
}
