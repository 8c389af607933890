/*
 * Returns ChatStreamRequestV2Serializer for DbsChatStreamRequestV2; the constructor taking a
 * marker ignores it and delegates to the private one.
 */
package unnamed

import com.alravia.common_ai.provider.impl.subscription.http.DbsChatStreamRequestV2
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

public class ChatStreamRequestV2Companion private constructor() {
	public constructor(marker: DefaultConstructorMarker?) : this()

	public fun serializer(): KSerializer<DbsChatStreamRequestV2> {
		return ChatStreamRequestV2Serializer
	}
}
