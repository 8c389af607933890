package unnamed

/**
 * Adapts SyncTaskRunner.openSyncDialog to the function type expected for syncStarter.
 */
internal object StartSynchronizationFunction : (SynchronizationRun) -> Unit {

    fun startSynchronization(request: SynchronizationRun) {
        SyncTaskRunner.openSyncDialog(request)
    }


    override operator fun invoke(request: SynchronizationRun) {
        this.startSynchronization(request)
    }

}
