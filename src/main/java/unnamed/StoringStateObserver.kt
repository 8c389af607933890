package unnamed

import com.alravia.dbschema.sys.licensing.states.BaseLicenseState
import java.time.LocalDateTime

/**
 * With [storeFirst] the new state is only taken over once it was stored; otherwise it is taken over
 * first and a failed store is only logged.
 */
internal class StoringStateObserver(
    private val machine: LicenseStateMachine,
    private val storeFirst: Boolean
) : LicenseExpiry {
    /**
     * The observer holds no state of its own and always reads the machine's current one.
     */
    val state: BaseLicenseState
        get() = machine.state

    /**
     * Listeners hear about the change only after the state has been switched. A store failure on
     * the store-first path throws before the switch, so they are not notified.
     */
    override fun applyLicense(next: BaseLicenseState) {
        val previous = state
        LicenseStateMachine.log.info { "LicenseStateMachine: transitioning from state [$previous] to state [$next]" }
        if (storeFirst) {
            machine.store.saveState(next)
            machine.state = next
        } else {
            machine.state = next
            try {
                machine.store.saveState(next)
            } catch (e: LicenseStateException) {
                LicenseStateMachine.log.error(e) { "LicenseStateMachine: the state [$next] could not be stored, so the next start loads the state stored before it" }
            }
        }
        machine.listeners.notifyStateChanged(previous, next)
    }

    /**
     * The expiry is the current clock time converted to UTC.
     */
    override fun getExpiry(): LocalDateTime = machine.clock.now().toUtc()
}
