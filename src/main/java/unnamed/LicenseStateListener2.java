package unnamed;

import com.alravia.dbschema.sys.licensing.states.BaseLicenseState;

/**
 * Listens to license state changes.
 */
public interface LicenseStateListener2 {
    /**
     * Called with both the previous and the new license state.
     */
    void onStateChanged(BaseLicenseState oldState, BaseLicenseState newState);
}
