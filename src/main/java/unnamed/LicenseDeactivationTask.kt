/*
 * A background task that deactivates a license through the coverage repository. The base task
 * casts the result to DeactivationResponse before calling the success callback.
 */
package unnamed

import com.alravia.dbschema.sys.licensing.api_clients.activation.model.DeactivationResponse

internal class LicenseDeactivationTask(
    private val customerId: String,
    private val licenseKey: LicenseInfo3,
    onSucceeded: (DeactivationResponse) -> Unit,
    onFailed: (Throwable) -> Unit
) : CallbackTask({ onSucceeded(it as DeactivationResponse) }, onFailed) {
    private val messages =
        Localizer2(LicenseDeactivationTask::class, this)

    protected fun deactivate(): DeactivationResponse {
        updateMessage(messages.getString("validating.text"))
        // The installation id is read from settings when the task runs, not passed to the
        // constructor.
        val installationId = AppSettings2.installationId.getRequiredValue()
        return LicenseManager.coverageRepository.deactivate(
            customerId,
            licenseKey,
            installationId
        )
    }

    override fun call(): Any? {
        return deactivate()
    }
}
