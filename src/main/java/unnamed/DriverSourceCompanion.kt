/*
 * Returns the serializer held in DriverSource's cached lazy value, read on each call and returned
 * with its type argument erased.
 */
package unnamed

import com.alravia.common.jdbc_driver_descriptor.model.DriverSource
import kotlinx.serialization.KSerializer

class DriverSourceCompanion(@Suppress("UNUSED_PARAMETER") marker: Any?) {
	@Suppress("unused")
	fun serializer(): KSerializer<*> = lazySerializer()

	private fun lazySerializer(): KSerializer<*> {
		return DriverSource.getCachedSerializer().value as KSerializer<*>
	}}
