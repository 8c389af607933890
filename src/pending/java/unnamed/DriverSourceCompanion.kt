package unnamed

import com.alravia.common.jdbc_driver_descriptor.model.DriverSource
import kotlinx.serialization.KSerializer

/**
 * Resolves the DriverSource serializer lazily from the model class on each call.
 */
class DriverSourceCompanion private constructor() {
	@Suppress("unused")
	fun serializer(): KSerializer<*> = lazySerializer()

	private fun lazySerializer(): KSerializer<*> {
		// The lazy value is created on first access and reused afterwards.
		return DriverSource.cachedSerializerLazy().value as KSerializer<*>
	}}
