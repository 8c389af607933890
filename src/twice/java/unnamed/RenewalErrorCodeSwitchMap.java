/*
 * Maps RenewalErrorCode ordinals to case numbers, with LICENSE_KEY_NOT_FOUND as 1 and
 * INVALID_SECURITY_CODE as 2. Every other code keeps the array default 0.
 */
package unnamed;

import com.alravia.dbschema.sys.licensing.api_clients.renewal.model.RenewalErrorCode;

public final class RenewalErrorCodeSwitchMap {
    public static final int[] map;

    static {
        int[] ordinals = new int[RenewalErrorCode.values().length];
        // Guarded on its own, so a missing constant leaves only its slot at 0.
        try {
            ordinals[RenewalErrorCode.LICENSE_KEY_NOT_FOUND.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[RenewalErrorCode.INVALID_SECURITY_CODE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        map = ordinals;
    }
}
