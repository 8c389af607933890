/*
 * Describes one entry of a recent-projects list: its name and file, optional dbms and last-opened
 * instant, whether the file still exists, and the id of any open project shown from it.
 */
package com.alravia.dbschema.ai.domain.tool.project.whole

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Each optional field defaults to null, so an entry with no recorded dbms or lastOpened, or no
 * open project, needs only name, file and exists.
 */
@AiToolModel
@Serializable
data class RecentProject(
    val name: String,
    val file: String,
    @AiToolDescription("Absent where the list never recorded it")
    val dbms: String? = null,
    @AiToolDescription("An ISO-8601 instant; absent where the list never recorded it")
    val lastOpened: String? = null,
    @AiToolDescription("Whether the file is still there; project_open opens one that is")
    val exists: Boolean,
    @AiToolDescription("The id of the open project shown from this file; absent where none is open")
    val openAs: String? = null,
)
