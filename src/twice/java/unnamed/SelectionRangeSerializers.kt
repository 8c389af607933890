package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.address.SelectionRange
import kotlinx.serialization.KSerializer

/**
 * Every call hands back the same serializer object.
 */
fun SelectionRange.Companion.serializer(): KSerializer<SelectionRange> = SelectionRangeSerializer
