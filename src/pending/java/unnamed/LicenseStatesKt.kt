package unnamed

import com.alravia.dbschema.sys.licensing.states.BaseLicenseState
import com.alravia.dbschema.sys.licensing.states.ExpiredState
import com.alravia.dbschema.sys.licensing.states.LicensedState

/** Whether this license is of any tier other than [LicenseTier.FREE]. */
public val LicenseInfo.isPaid: Boolean
    get() = tier != LicenseTier.FREE

/** Same as [isPaid]. */
public val LicenseInfo.isLicensed: Boolean
    get() = isPaid

/** The license key of a licensed or expired state, otherwise `null`. */
public fun BaseLicenseState.licenseKeyOrNull(): String? = when (this) {
    is LicensedState -> licenseKey
    is ExpiredState -> licenseKey
    else -> null
}
