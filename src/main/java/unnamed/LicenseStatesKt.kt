package unnamed

import com.alravia.dbschema.sys.licensing.states.BaseLicenseState
import com.alravia.dbschema.sys.licensing.states.ExpiredState
import com.alravia.dbschema.sys.licensing.states.LicensedState

/** Whether this license is of any category other than [LicenseCategory.FREE]. */
public val LicenseInfo3.isPaid: Boolean
    get() = category != LicenseCategory.FREE

/** Same as [isPaid]. */
public val LicenseInfo3.isLicensed: Boolean
    get() = isPaid

/** The license key of a licensed or expired state, otherwise `null`. */
public fun licenseKeyOf(state: BaseLicenseState): String? = when (state) {
    is LicensedState -> state.licenseKey
    is ExpiredState -> state.licenseKey
    else -> null
}

/** Whether the current license grants at least the Pro edition. */
fun licenseHasPro(): Boolean = ProFeatureCheck.isProEnabled()
