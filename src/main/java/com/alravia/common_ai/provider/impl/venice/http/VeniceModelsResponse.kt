/*
 * Maps a JSON model-list reply into a list of entries, each with an id, a created Long, an object
 * kind and an owner; @SerialName binds the JSON keys object and owned_by.
 */
package com.alravia.common_ai.provider.impl.venice.http

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class VeniceModelsResponse(
    val data: List<VeniceModel>
) {
    @Serializable
    data class VeniceModel(
        val id: String,
        val created: Long,
        @SerialName("object") val `object`: String,
        @SerialName("owned_by") val owned_by: String
    )
}
