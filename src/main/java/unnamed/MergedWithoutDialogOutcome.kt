package unnamed

/**
 * Stateless singleton reached through INSTANCE, because the constructor is private.
 */
data object MergedWithoutDialogOutcome : MergeOutcome {
    override fun toString(): String = "MergedWithoutDialog"
}
