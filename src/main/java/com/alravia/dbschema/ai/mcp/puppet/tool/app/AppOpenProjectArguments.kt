/*
 * Holds the arguments for opening a .dbs project, and through Settleable ties the settle check to
 * the window tree request.
 */
package com.alravia.dbschema.ai.mcp.puppet.tool.app

import kotlinx.serialization.Serializable
import unnamed.Settleable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

@AiToolModel
@Serializable
data class AppOpenProjectArguments(
    @AiToolDescription("Absolute path of the .dbs file, on the instance's machine")
    val path: String,
    @AiToolDescription("false leaves openedWindowTree out; windows is answered either way")
    val returnOpenedWindowTree: Boolean = true
) : Settleable {
    /**
     * Returns the flag as is: true by default, false when the caller opts out.
     */
    override fun isSettled(): Boolean = returnOpenedWindowTree
}
