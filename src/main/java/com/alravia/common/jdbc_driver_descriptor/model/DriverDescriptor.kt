/*
 * Serializable descriptor of a driver for one database; dbId and driverVersion are public, the
 * other fields are private, and publishedAt uses a custom serializer.
 */
package com.alravia.common.jdbc_driver_descriptor.model

import java.time.LocalDateTime

import kotlinx.serialization.Serializable

import unnamed.LocalDateTimeSerializer2

@Serializable
data class DriverDescriptor (
    private val jsonVersion: String,
    val dbId: String,
    @Serializable(with = LocalDateTimeSerializer2::class)
    private val publishedAt : LocalDateTime,
    val driverVersion: String,
    private val driverSource: DriverSource,
)
