package unnamed

/**
 * An approval to read on one connection for a set of risk classes. It pins
 * the classes together with their global modes at the moment the
 * confirmation was answered. A write to a database is never covered: every
 * such call asks again.
 */
data class ToolApprovalKey(
    val connectionId: String,
    val riskClasses: Set<ToolPermission>,
    val globalModes: Map<String, ApprovalMode>,
) : ApprovalKey() {
    init {
        // A read key with any write class fails at construction, so such a key never reaches the
        // store.
        require(riskClasses.none { it.writesDatabase }) {
            "an approval for the conversation of the classes $riskClasses on the connection " +
                "$connectionId would cover a write to a database, which asks at every call"
        }
    }

    /**
     * The string is labelled DatabaseRead; equality still compares all three fields.
     */
    override fun toString(): String =
        "DatabaseRead(connectionId=$connectionId, riskClasses=$riskClasses, globalModes=$globalModes)"
}
