/*
 * Bundles the data a confirmation dialog shows for one tool call, and rejects at construction any
 * offer to allow classes on a connection it does not name.
 */
package unnamed

/** What the confirmation dialog displays before the approval. */
data class ToolCallConfirmation(
    val toolName: String,
    val arguments: List<ArgumentSummary>,
    val riskClasses: Set<ToolPermission>,
    val project: ProjectRef?,
    val connection: ConfirmationConnection?,
    val details: ConfirmationDetails,
    val conversationApprovalOffer: CoverageLevel,
    val approvalSpan: ApprovalScope,
) {
    /**
     * Construction throws IllegalArgumentException when the offer is
     * CoversTheClassesOnTheConnection but connection is null; every other offer accepts a null
     * connection.
     */
    init {
        require(
            conversationApprovalOffer != CoverageLevel.CoversTheClassesOnTheConnection ||
                connection != null,
        ) {
            "the confirmation of $toolName offers to allow the classes on the connection, " +
                "but names no connection"
        }
    }

    override fun toString(): String =
        "ToolCallConfirmation(toolName=$toolName, arguments=$arguments, riskClasses=$riskClasses, " +
            "project=$project, connection=$connection, details=$details, " +
            "conversationApprovalOffer=$conversationApprovalOffer, approvalSpan=$approvalSpan)"
}
