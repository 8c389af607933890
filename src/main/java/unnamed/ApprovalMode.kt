package unnamed

/**
 * How a tool call is approved: not at all (Off), after asking the user (Ask), or without asking
 * (Allow). Declared from the most to the least restrictive.
 */
enum class ApprovalMode {
    Off,
    Ask,
    Allow;

    /** This mode where the risk classes offer it, else the most permissive mode they offer below it. */
    fun resolve(riskClasses: Set<ToolPermission>): ApprovalMode {
        val available = availableModes(riskClasses)
        return if (this in available) this else available.last { it.ordinal < ordinal }
    }

    companion object {
        /** Database changes are asked for at every call, so a tool that makes them is never allowed outright. */
        fun availableModes(riskClasses: Set<ToolPermission>): List<ApprovalMode> =
            if (ToolPermission.ChangeDatabase in riskClasses) listOf(Off, Ask) else entries

        val resolver = Resolver
    }

    object Resolver {
        /** The most restrictive of the modes; Allow where there are none. */
        fun mostRestrictive(modes: Collection<ApprovalMode>): ApprovalMode = modes.minOrNull() ?: Allow

        /** The modes a tool with these risk classes may be set to. */
        fun resolve(riskClasses: Set<ToolPermission>): List<ApprovalMode> = availableModes(riskClasses)
    }
}
