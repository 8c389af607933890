package unnamed

/**
 * Per-driver friendly labels for authentication method values.
 * Maps driver names to a map of raw auth method values to display labels.
 */
object AuthMethodLabels {
    /**
     * Keys must match driver names and raw method strings exactly; any unlisted pair falls through
     * to null.
     */
    private val labels: Map<String, Map<String, String>> = mapOf(
        "Neo4j" to mapOf(
            "Standard" to "Standard (Bolt)"
        ),
        "Snowflake" to mapOf(
            "External Browser (Okta SSO/SAML) Authentication" to "Single Sign-On in the Browser (Okta, Entra ID, Ping)"
        ),
        "FabricLakehouse" to mapOf(
            "Microsoft Entra / Active Directory User, Password, and MFA if enforced" to
                "Microsoft Entra / Active Directory Interactive (browser; MFA if enforced)"
        )
    )

    /**
     * Returns a friendly display label for the given auth method value, or null if no override exists.
     */
    fun lookupLabel(driverName: String, methodName: String): String? =
        labels[driverName]?.get(methodName)
}
