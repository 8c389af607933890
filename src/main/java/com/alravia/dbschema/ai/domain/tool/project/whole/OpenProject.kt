/*
 * Describes one open project as a serializable record: its ids, its DBMS or logical-design flag,
 * its saved file and connection, and whether it is online, unsaved or the front project.
 */
package com.alravia.dbschema.ai.domain.tool.project.whole

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Only file and connection have defaults, so only they may be missing when this is decoded; every
 * Boolean must be present.
 */
@AiToolModel
@Serializable
data class OpenProject(
    val id: String,
    val name: String,
    @AiToolDescription("Absent for a project never saved")
    val file: String? = null,
    val dbms: String,
    val logicalDesign: Boolean,
    @AiToolDescription("The connection that the project is connected to; absent while it has none, or one that the AI may not use")
    val connection: ProjectConnection? = null,
    @AiToolDescription("Whether the project is connected to its database, where DbSchema's own edit dialogs change the database at once")
    val online: Boolean,
    val unsavedChanges: Boolean,
    @AiToolDescription("Whether this is the project that the user works in")
    val front: Boolean
)
