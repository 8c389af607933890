package unnamed

import org.apache.logging.log4j.LogManager

/**
 * Turns an Azure endpoint that holds a full deployment URL, a `/openai/deployments/{name}` path on a
 * resource host, into the resource URL: the endpoint is cut at its `/openai/deployments/` marker and,
 * when no deployment is set yet, the deployment name is taken from the path.
 */
object AzureEndpointMigrator {

    /**
     * The marker each deployment URL carries and the only place the cut happens.
     */
    private const val DeploymentMarker = "/openai/deployments/"

    private val logger: ServiceLogger by
        lazy { ServiceLogger(LogManager.getLogger(classNameOf(this::class.java))) }

    /**
     * Copies the resource URL and the deployment name out of a deployment URL.
     */
    fun migrate(
        endpoint: StringSetting,
        deployment: StringSetting
    ) {
        // A null endpoint becomes an empty string, so it returns at the marker check below.
        val value = endpoint.getValue()?.trim().orEmpty()
        val index = value.indexOf(DeploymentMarker, ignoreCase = true)
        if (index < 0) return

        val resourceUrl = value.substring(0, index)
        // Marker at index 0 means nothing precedes it.
        if (resourceUrl.isEmpty()) {
            // The URL names a deployment but no resource, so leave it for the user.
            logger.warn { noResourceMessage(value) }
            return
        }

        endpoint.setValue(resourceUrl)
        var deploymentMigrated = false
        // A deployment name the user already set wins.
        if (deployment.getValue().isNullOrBlank()) {
            // In the example above this yields "gpt4": the cut stops at the next '/' or '?'.
            val deploymentName =
                value
                    .substring(index + DeploymentMarker.length)
                    .substringBefore('/')
                    .substringBefore('?')
            // A URL ending right at the marker gives an empty name, which is not stored.
            if (deploymentName.isNotEmpty()) {
                deployment.setValue(deploymentName)
                deploymentMigrated = true
            }
        }
        logger.info { migratedMessage(deploymentMigrated) }
    }

    private fun noResourceMessage(value: String): String =
        "Azure endpoint [$value] names a deployment but no resource; leaving it for the user"

    private fun migratedMessage(deploymentMigrated: Boolean): String {
        val what = if (deploymentMigrated) ", taking the deployment name out of it" else ""
        return "Migrated the Azure endpoint to a resource URL$what"
    }
}
