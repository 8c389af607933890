package unnamed

/**
 * Maps an [ExpiryStatus] to the [LicenseState] it stands for: a warning is still `LICENSED`, an expiry entitled to
 * this build is `EXPIRED_ENTITLED_TO_THIS_BUILD`, and one not entitled to it is `UNLICENSED`.
 */
object LicenseStatusMapper {
    /**
     * Exhaustive over the ExpiryStatus subtypes, so a new status fails to compile until it is
     * mapped.
     */
    public fun map(status: ExpiryStatus): LicenseState =
        when (status) {
            is ExpiryWarning -> LicenseState.LICENSED
            is ExpiredEntitledToThisBuild -> LicenseState.EXPIRED_ENTITLED_TO_THIS_BUILD
            is ExpiredNotEntitledToThisBuild -> LicenseState.UNLICENSED
        }
}
