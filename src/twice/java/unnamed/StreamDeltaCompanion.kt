/*
 * Returns StreamDeltaSerializer for Delta; the constructor taking a marker ignores it and
 * delegates to the private one.
 */
package unnamed

import com.alravia.common_ai.provider.impl.subscription.http.DbsStreamEvent.Delta
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

public class StreamDeltaCompanion private constructor() {
	public constructor(marker: DefaultConstructorMarker?) : this()

	public fun serializer(): KSerializer<Delta> {
		return StreamDeltaSerializer
	}
}
