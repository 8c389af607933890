/*
 * Serializable payload naming the license key and installation to deactivate, plus security code.
 */
package com.alravia.dbschema.sys.licensing.api_clients.activation.model

import kotlinx.serialization.Serializable

@Serializable
data class DeactivationRequest(
    val licenseKeyId:String,
    val installationId:String,
    val securityCode:String,
)
