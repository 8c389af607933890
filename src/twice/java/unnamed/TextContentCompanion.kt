/*
 * Returns TextContentSerializer for TextContent; the constructor taking a marker ignores it and
 * delegates to the private one.
 */
package unnamed

import com.alravia.common_ai.provider.impl.subscription.http.DbsChatStreamRequest.InputItem.TextContent
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlinx.serialization.KSerializer

public class TextContentCompanion private constructor() {
	public constructor(marker: DefaultConstructorMarker?) : this()

	public fun serializer(): KSerializer<TextContent> {
		return TextContentSerializer
	}
}
