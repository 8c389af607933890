package unnamed

/**
 * Decides whether a [LicenseType] refreshes at all, and which [RefreshOutcome] a refresh ended in.
 */
object RenewalStateMapper {
    /**
     * Whether [type] carries credentials that a renewal can be obtained for; every type but
     * [LicenseType.NONE] does.
     */
    fun hasCredentials(type: LicenseType): Boolean =
        when (type) {
            // The when is exhaustive without else, so a new LicenseType fails to compile until it
            // is placed here.
            LicenseType.ACCOUNT,
            LicenseType.LICENSE_KEY,
            LicenseType.ON_PREMISE_FLS,
            -> true
            LicenseType.NONE -> false
        }

    /**
     * Maps [result] plus the state the FSM landed on to the [RefreshOutcome]. A renewal that succeeded or failed
     * maps as such; when nothing new came, [landedState] tells whether that happened while unlicensed or licensed.
     */
    fun mapRenewal(
        result: RenewalResult,
        landedState: LicenseState,
    ): RefreshOutcome =
        when (result) {
            // A successful or failed renewal maps directly; landedState is only consulted when
            // nothing new came.
            RenewedResult -> RefreshOutcome.REFRESH_SUCCEEDED
            is FailedResult2 -> RefreshOutcome.REFRESH_FAILED
            NothingNewResult ->
                when (landedState) {
                    // Only UNLICENSED counts as unlicensed; an expiry still entitled to this build
                    // counts as licensed.
                    LicenseState.UNLICENSED -> RefreshOutcome.NO_RENEWAL_WHILE_UNLICENSED
                    LicenseState.LICENSED,
                    LicenseState.EXPIRED_ENTITLED_TO_THIS_BUILD,
                    -> RefreshOutcome.NO_RENEWAL_WHILE_LICENSED
                }
        }
}
