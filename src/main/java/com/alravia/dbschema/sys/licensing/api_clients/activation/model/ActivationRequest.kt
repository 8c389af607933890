/*
 * Serializable payload holding license key id, installation id, username and security code for
 * activation.
 */
package com.alravia.dbschema.sys.licensing.api_clients.activation.model

import kotlinx.serialization.Serializable

@Serializable
data class ActivationRequest(
    val licenseKeyId:String,
    val installationId:String,
    val licenseUsername:String,
    val securityCode:String,
)
