package unnamed

/**
 * The approval of a tool in a project, valid for one preset revision; a new
 * revision of the preset asks again.
 */
data class ConnectionApprovalKey(
    val toolName: String,
    val projectId: String,
    val connectionId: String?,
    val presetId: String,
    val presetRevision: Long,
) : ApprovalKey() {
    /**
     * Equality includes presetRevision, so an entry for an older revision no longer matches.
     */
    override fun toString(): String =
        "ProjectTool(toolName=$toolName, projectId=$projectId, connectionId=$connectionId, " +
            "presetId=$presetId, presetRevision=$presetRevision)"
}
