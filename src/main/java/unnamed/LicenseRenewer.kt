package unnamed

import com.alravia.dbschema.sys.licensing.states.BaseLicenseState
import org.apache.logging.log4j.LogManager

/**
 * Asks the licensing server for a renewed license key when the current
 * license is due for renewal, and registers the key it gets back.
 */
class LicenseRenewer(
    private val stateProvider:   LicenseStateMachine,
    private val keyParser:       LicenseParseCache,
    private val validator:       BlockingLicenseClient,
    private val renewalPolicy:   LicenseRenewalPolicy,
    private val settings: LicenseSettings,
) {

    companion object {
        private val logger = ServiceLogger(LogManager.getLogger(classNameOf(LicenseRenewer::class.java)))

        private fun missingKeyMessage(state: BaseLicenseState): String =
            "no license key text found, cannot renew license; state=$state"

        private fun stopAskingMessage(): String =
            "the licensing server holds no license under this key id, " +
                "so no renewal of it can arrive: this installation stops asking for one"

    }

    /**
     * Any exception is reported as [FailedResult2] instead of being thrown.
     */
    fun renew(): RenewalResult = try {
        // The policy and the key lookup run once for each call, so the state may differ between
        // calls.
        doRenew()
    } catch (e: Exception) {
        FailedResult2(e)
    }

    /**
     * Steps run in order: policy check, key lookup, server request. The server is contacted only
     * when renewal is due and a key text exists.
     */
    private fun doRenew(): RenewalResult {
        val state = stateProvider.state

        if (!renewalPolicy.isRenewalDue(state)) {
            return NothingNewResult
        }

        // A state can be due for renewal and still carry no key, such as an expired state without
        // a key.
        val key = licenseKeyOf(state)
        if (key == null) {
            logger.warn { missingKeyMessage(state) }
            return NothingNewResult
        }

        // The when is exhaustive over RenewalError, so a new error kind has to be handled here
        // before this compiles.
        return when (val renewalResult = validateKey(key)) {

            NoRenewalError -> NothingNewResult


            /*
             * The server knows no license under this key: stop asking for
             * renewals.
             */
            LicenseKeyNotFoundError -> {
                logger.info { stopAskingMessage() }
                // Setting the method to NONE is persisted, so after this the installation no
                // longer uses a key registration.
                settings.registrationMethod = LicenseType.NONE
                NothingNewResult
            }

            /*
             * Only a key text wrapped in ### is registered.
             */
            is RenewedResult2 -> {
                // A key text lacking the ### markers on either end is never registered, and the
                // current state is left as it was.
                if (renewalResult.licenseKeyText.isWrappedKey()) {
                    stateProvider.onLicenseRegistered(renewalResult.licenseKeyText)
                    RenewedResult
                } else {
                    // The rejected key text is included in the exception message and may end up in
                    // logs.
                    FailedResult2(RuntimeException("got invalid license from the server [${renewalResult.licenseKeyText}]"))
                }
            }
        }
    }


    private fun validateKey(key: String):RenewalError {
        val licenseInfo = keyParser.parseLicenseKey(key)
        return validator.fetchLicense(key, licenseInfo)
    }

    /**
     * A license key text starts and ends with `###`.
     */
    private fun String.isWrappedKey(): Boolean = startsWith("###") && endsWith("###")

}
