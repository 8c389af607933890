package unnamed

/** Checks the "synchronizeCompare" feature before a comparison of the model with a database runs. */
class SyncCompareGuard(
    private val logRef: FeatureLicense,
) {
    fun checkSynchronize(c: SyncContext) {
        // A paused context skips the feature check entirely.
        if (c.isPaused) return
        logRef.requireFeature(
            Workspace::class.java, "synchronizeCompare", "Comparing the model with a database")
    }
}
