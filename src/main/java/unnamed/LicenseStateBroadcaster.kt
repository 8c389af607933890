/*
 * Keeps registered license state listeners and calls each one, in the order added, with the old
 * and new state.
 */
package unnamed

import com.alravia.dbschema.sys.licensing.states.BaseLicenseState
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Broadcasts license state changes to all registered listeners.
 */
class LicenseStateBroadcaster {

    /**
     * Copy-on-write list: a listener added during a notification is not called by that running
     * loop.
     */
    private val listeners = CopyOnWriteArrayList<LicenseStateListener2>()

    fun addListener(listener: LicenseStateListener2) {
        listeners.add(listener)
    }

    fun notifyStateChanged(oldState: BaseLicenseState, newState: BaseLicenseState) {
        for (listener in listeners) {
            listener.onStateChanged(oldState, newState)
        }
    }
}
