package unnamed

/**
 * The approval storage.
 *
 * Approvals live in the memory of the current application run and
 * disappear when the run ends.
 */
class ApprovalStore {
    /**
     * Every read and write of the map goes through this one lock.
     */
    private val lock = Any()
    private val approvalsByScope = HashMap<ConsumerScope, MutableList<ApprovalKey>>()

    /**
     * Records the approval [key] for a consumer and [scope]. Earlier entries
     * for the same target (see [matches]) are replaced by it.
     */
    fun putApproval(consumer: CallerRole, scope: String, key: ApprovalKey) {
        synchronized(lock) {
            // The first approval for a pair creates its list; lists are never removed.
            val entries = approvalsByScope.getOrPut(ConsumerScope(consumer, scope)) { mutableListOf() }
            // Replacing the old entry keeps at most one entry per target, so an approval for a new
            // preset revision or new modes displaces the stale one.
            entries.removeAll { existing -> matches(existing, key) }
            entries.add(key)
        }
    }

    /**
     * Tells whether a stored entry covers [offered]:
     *
     * 1. A project or tool key needs an equal entry.
     * 2. A read key needs an entry on the same connection whose classes include
     *    the offered ones and whose pinned global modes still equal the current
     *    ones from [globalModesOf].
     */
    fun hasApproval(
        consumer: CallerRole,
        scope: String,
        offered: ApprovalKey,
        globalModesOf: (Set<ToolPermission>) -> Map<String, ApprovalMode>,
    ): Boolean {
        // A copy of the list is taken under the lock, so the matching below, including the
        // callback, runs without holding it.
        val entries =
            synchronized(lock) { approvalsByScope[ConsumerScope(consumer, scope)]?.toList() }
                ?: return false
        // An unknown pair or an empty list gives false.
        return entries.any { entry ->
            when (offered) {
                is ConnectionApprovalKey, is ToolOffKey -> entry == offered
                is ToolApprovalKey ->
                    entry is ToolApprovalKey &&
                        entry.connectionId == offered.connectionId &&
                        entry.riskClasses.containsAll(offered.riskClasses) &&
                        // The entry holds only while the global modes of its classes are unchanged.
                        entry.globalModes == globalModesOf(entry.riskClasses)
            }
        }
    }

    /**
     * A project key's target ignores the preset fields, and a tool key's ignores its mode, so a
     * later approval replaces one for an older revision or mode. A read key's target needs an
     * equal class set, so approving {A} keeps a stored {A, B}.
     */
    private fun matches(existing: ApprovalKey, offered: ApprovalKey): Boolean = when (offered) {
        is ConnectionApprovalKey ->
            existing is ConnectionApprovalKey &&
                existing.toolName == offered.toolName &&
                existing.projectId == offered.projectId &&
                existing.connectionId == offered.connectionId
        is ToolApprovalKey ->
            existing is ToolApprovalKey &&
                existing.connectionId == offered.connectionId &&
                existing.riskClasses == offered.riskClasses
        is ToolOffKey ->
            existing is ToolOffKey && existing.toolName == offered.toolName
    }
}
