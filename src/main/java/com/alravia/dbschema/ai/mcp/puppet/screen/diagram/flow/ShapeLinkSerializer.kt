package com.alravia.dbschema.ai.mcp.puppet.screen.diagram.flow

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * What a diagram shape links to.
 *
 * @property kind What the shape links to.
 * @property name Name of the procedure, function, trigger, SQL script or diagram
 * @property schema PROCEDURE, FUNCTION and TRIGGER: the schema that holds it, as
 * "catalog.schema" where the model has catalogs. Null for the other kinds.
 * @property table TRIGGER: the table that the trigger belongs to. Null for the other kinds.
 * @property diagramName SCRIPT: name of the diagram that holds the script, as the
 * project tree shows it, never a pane's id path. Null for the other kinds.
 */
@Serializable
@AiToolModel
data class ShapeLink(
    @AiToolDescription("What the shape links to")
    val kind: ShapeLinkKind,
    @AiToolDescription("Name of the procedure, function, trigger, SQL script or diagram")
    val name: String,
    @AiToolDescription("PROCEDURE, FUNCTION and TRIGGER: the schema that holds it, as \"catalog.schema\" where the model has catalogs; absent for the other kinds")
    val schema: String? = null,
    @AiToolDescription("TRIGGER: the table that the trigger belongs to. A call needs it where two tables of the schema have a trigger of that name, or where a trigger that belongs to no table has the name and the call means a table's trigger, since without table the trigger that belongs to no table is the one linked; absent for the other kinds")
    val table: String? = null,
    @AiToolDescription("SCRIPT: name of the diagram that holds the script, as the project tree shows it, never a pane's id path; absent for the other kinds")
    val diagramName: String? = null,
) {
    /**
     * Declared so extensions such as serializer lookups can hang off ShapeLink.Companion; table
     * disambiguates same-named triggers, and without it the trigger that belongs to no table wins.
     */
    public companion object
}
