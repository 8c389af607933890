/*
 * A background task that activates a license through the coverage repository, using the customer,
 * key, contact email and machine id. The base task receives the result and casts it to
 * ActivationResponse before calling the success callback.
 */
package unnamed

import com.alravia.dbschema.sys.licensing.api_clients.activation.model.ActivationResponse

internal class LicenseActivationTask(
    private val customerId: String,
    private val licenseKey: LicenseInfo3,
    private val contactEmail: String,
    private val machineId: String,
    onSucceeded: (ActivationResponse) -> Unit,
    onFailed: (Throwable) -> Unit
) : CallbackTask({ onSucceeded(it as ActivationResponse) }, onFailed) {
    private val messages =
        Localizer2(LicenseActivationTask::class, this)

    protected fun activate(): ActivationResponse {
        // The progress text is set before the repository call, so it is visible while activation
        // runs.
        updateMessage(messages.getString("validating.text"))
        return LicenseManager.coverageRepository.activate(
            customerId,
            licenseKey,
            contactEmail,
            machineId
        )
    }

    override fun call(): Any? {
        return activate()
    }
}
