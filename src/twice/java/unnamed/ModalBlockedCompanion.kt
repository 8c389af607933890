/*
 * Exposes ModalBlockedSerializer through a serializer() function that returns the shared
 * serializer object.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.window.ModalBlocked
import kotlinx.serialization.KSerializer

public object ModalBlockedCompanion {
    public fun serializer(): KSerializer<ModalBlocked> = ModalBlockedSerializer

}
