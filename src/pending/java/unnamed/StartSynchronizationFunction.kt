package unnamed

/**
 * Adapts startSynchronizationTask to the function type expected for syncStarter.
 */
internal object StartSynchronizationFunction : (SynchronizationRun<*>) -> Unit {

    fun startSynchronization(request: SynchronizationRun<*>) {
        startSynchronizationTask(request)
    }


    override operator fun invoke(request: SynchronizationRun<*>) {
        this.startSynchronization(request)
    }

}
