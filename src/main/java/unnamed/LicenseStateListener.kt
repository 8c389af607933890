/*
 * Adapts a plain callback to the license listener interface, ignoring both old and new states.
 */
package unnamed

import com.alravia.dbschema.sys.licensing.states.BaseLicenseState

class LicenseStateListener(private val callback: () -> Unit) : LicenseStateListener2
{
    override fun onStateChanged(oldState: BaseLicenseState, newState: BaseLicenseState)
    {
       this.callback()
    }
    
}
