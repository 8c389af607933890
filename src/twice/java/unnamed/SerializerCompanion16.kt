/*
 * Gives UiPressKeyArguments' companion a serializer() that answers the single
 * UiPressKeyArgumentsSerializer object.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiPressKeyArguments
import kotlinx.serialization.KSerializer

fun UiPressKeyArguments.Companion.serializer(): KSerializer<UiPressKeyArguments> {
    return UiPressKeyArgumentsSerializer
}
